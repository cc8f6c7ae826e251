/*
 * Queries command 0x0e15 with detection type 3 and turns a reply of at least 17 bytes into an
 * EnvironmentInfo for resultSink.notifyEnvironmentDetectionInfo. Unlike the status stages, each
 * rejected reply explicitly sets done to false, resultCode to -1 and the packet to NotSend.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.anc.event.EnvironmentInfo;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class EnvironmentDetectionInfoStage extends AncStage {
    private int detectionType = 0x03;

    public EnvironmentDetectionInfoStage(AncMgr controller) {
        super(controller);
        stageName = "AncStageGetEnvironmentDetectionInfo";
        commandCode = 0x0e15;
        responseType = 0x5b;
    }


    @Override
    public void buildPacket() {
        byte[] payload = new byte[]{(byte) detectionType};
        Packet packet = new Packet((byte) 0x5a, commandCode, payload);

        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }


    @Override
    public void onResponse(int cmd, byte[] message, byte result, int status) {
        logger.d(stageName, "resp packet: " + HexUtils.bytesToHex(message));
        Packet packet = packetMap.get(stageName);

        //check response command
        if (cmd != commandCode) {
            done = false;
            resultCode = -1;
            packet.setSendState(SendState.NotSend);
            return;
        }

        //check packet len
        if (message.length < 17) {
            done = false;
            resultCode = -1;
            packet.setSendState(SendState.NotSend);
            return;
        }

        // Byte 7 must echo detectionType (3) before value bytes 8 to 16 are read.
        byte entry = message[7];
        //check entry result
        if (entry != detectionType) {
            done = false;
            resultCode = -1;
            packet.setSendState(SendState.NotSend);
            return;

        }

        // Each gain is a 16-bit value from two bytes, passed to bytePairToShort with the higher
        // index first, then divided by 100.0; a value of 1234 becomes 12.34, and a negative short
        // gives a negative gain.
        double usrGainL = HexUtils.bytePairToShort(message[9], message[8]) / 100.0;
        double usrGainR = HexUtils.bytePairToShort(message[11], message[10]) / 100.0;
        byte regResult = message[12];
        short statusL = HexUtils.bytePairToShort(message[14], message[13]);
        short statusR = HexUtils.bytePairToShort(message[16], message[15]);

        // The info is built before result is checked but delivered only when result is 0;
        // otherwise the packet is marked NotSend and done is left as it was.
        EnvironmentInfo info = new EnvironmentInfo(regResult, usrGainL, usrGainR, statusL, statusR);
        if (result == 0) {
            packet.setSendState(SendState.Success);
            done = true;
            resultCode = 0;
            resultSink.notifyEnvironmentDetectionInfo(info);
        } else {
            packet.setSendState(SendState.NotSend);
        }

    }
}
