/*
 * Sends detection type 3 with value 2 on command 0x0e17, the same command the set stages use with
 * 0 or 1, and reports the register result and flag from the reply.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class EnvironmentDetectionStatusStage extends AncStage {
    private int detectionType = 0x03;
    private int detectionValue = 0x02;

    public EnvironmentDetectionStatusStage(AncMgr controller) {
        super(controller);
        stageName = "AncStageGetEnvironmentDetectionStatus";
        commandCode = 0x0e17;
        responseType = 0x5b;
    }


    @Override
    public void buildPacket() {
        byte[] payload = new byte[]{(byte) detectionType, (byte) detectionValue};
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
            return;
        }

        //check packet len
        if (message.length < 9) {
            return;
        }

        // Bytes 6, 7 and 8 are read, so the 9-byte minimum covers every index used.
        byte entry = message[7];
        //check entry result
        if (entry != detectionType) {
            return;
        }

        // The result byte is not consulted: any reply that passes the three checks marks the
        // packet Success and finishes the stage with resultCode 0.
        packet.setSendState(SendState.Success);
        done = true;
        resultCode = 0;

        byte registerResult = message[6];
        byte flag = message[8];
        resultSink.notifyEnvironmentDetectionStatus(registerResult, flag);

    }
}
