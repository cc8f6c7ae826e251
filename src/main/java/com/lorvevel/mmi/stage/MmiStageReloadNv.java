/*
 * Asks the device to reload the NV key passed to the constructor, sent as a two-byte parameter. It
 * forwards the raw acknowledgement byte to listeners with the agent or partner role byte, chosen
 * by the relay flag, which this class does not set.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class MmiStageReloadNv extends BaseStage {
    protected short nvKeyId= 0;

    public MmiStageReloadNv(MmiStageManager mgr, short onevent) {
        super(mgr);
        tag = "MmiStageReloadNv";
        nvKeyId = onevent;
        commandId = 0xA09;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        byte[] param = HexUtils.shortToBytes(nvKeyId);
        Packet request = new Packet((byte) 0x5A, commandId, param);
        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }

    @Override
    public void onResponse(int command, byte[] data, byte ackOrStatus, int type) {
        logger.d(tag, "MmiStageReloadNv " + (relay?"Relay":"") + " resp status: " + ackOrStatus);
        Packet pkt = pendingPackets.get(tag);
        // Listeners are notified before the status is checked, so they hear about failures too.
        // notifyReloadNv maps 0x00 to true and any other byte to false.
        listenerMgr.notifyReloadNv((relay?Role.PARTNER:Role.AGENT).getId(), ackOrStatus);
        // A non-zero ack marks the packet NotSend and leaves the stage incomplete.
        if(ackOrStatus == (byte) 0x00){
            pkt.setSendState(SendState.Success);
            isCompleted = true;
            retryCount = 0;
        }else{
            pkt.setSendState(SendState.NotSend);
        }
    }
}
