/*
 * Requests a version string with a parameterless 0x301 packet. onResponse treats ackOrStatus as
 * the string length and converts that many bytes into printable text for listeners.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

import java.util.Arrays;

public class MmiStageGetSdkFullVersion extends BaseStage {
    public MmiStageGetSdkFullVersion(MmiStageManager mgr) {
        super(mgr);
        tag = "MmiStageGetSdkFullVersion";
        commandId = 0x301;
        expectedRespType = 0x5B;
        waitResp = true;
    }

    @Override
    public void sendRequest() {
        Packet request = new Packet((byte) 0x5A, commandId);
        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }

    @Override
    public void onResponse(int command, byte[] data, byte ackOrStatus, int type) {
        logger.d(tag, "MmiStageGetSdkFullVersion resp status: " + ackOrStatus);
        Packet pkt = pendingPackets.get(tag);
        // ackOrStatus is a signed byte, so values from 0x80 upward are negative and fall into the
        // failure branch along with zero.
        if(ackOrStatus > 0){
            int startPos = 7;
            // Example: ackOrStatus 5 copies bytes 7 to 11. If endPos runs past the end of data,
            // Arrays.copyOfRange pads the copy with zero bytes.
            int endPos = startPos + ackOrStatus;
            byte[] vData = Arrays.copyOfRange(data, startPos, endPos);
            String vString = HexUtils.bytesToPrintable(vData);
            pkt.setSendState(SendState.Success);
            isCompleted = true;
            retryCount = 0;
            listenerMgr.notifySdkVersion(vString);
        }else{
            pkt.setSendState(SendState.NotSend);
        }
    }
}
