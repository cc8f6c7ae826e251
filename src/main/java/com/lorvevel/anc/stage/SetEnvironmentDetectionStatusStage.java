/*
 * Switches environment detection (type 3) on or off with command 0x0e17 and reports the outcome
 * through resultSink.notifyEnvironmentDetectionStatus.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class SetEnvironmentDetectionStatusStage extends AncStage {
    private int detectionType = 0x03;
    private int enabled;

    public SetEnvironmentDetectionStatusStage(AncMgr controller, boolean enabled) {
        super(controller);
        stageName = "AncStageSetEnvironmentDetectionStatus";
        commandCode = 0x0e17;
        responseType = 0x5b;

        // Stored as 1 or 0 and sent as the payload's second byte.
        this.enabled = enabled ? 1 : 0;
    }


    @Override
    public void buildPacket() {
        byte[] payload = new byte[]{(byte) detectionType, (byte) enabled};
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

        byte entry = message[7];
        //check entry result
        if (entry != detectionType) {
            return;
        }

        // Any reply passing the command, length and type checks finishes the stage with resultCode
        // 0, even when result is non-zero.
        packet.setSendState(SendState.Success);
        done = true;
        resultCode = 0;

        byte registerResult = message[6];
        // On a zero result the requested value is reported; otherwise byte 8 of the reply is
        // reported, so a rejected change reports the device's own flag rather than the request.
        if (result == 0) {
            resultSink.notifyEnvironmentDetectionStatus(registerResult, (byte) enabled);
        } else {
            byte flag = message[8];
            resultSink.notifyEnvironmentDetectionStatus(registerResult, flag);
        }
    }
}
