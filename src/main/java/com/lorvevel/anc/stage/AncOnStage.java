/*
 * Requests function 0x0a on command 0x0e06 with a level taken from AncCalculator.defaultLevel or
 * from the caller, queues it under stageName, and can end the stage when a reply arrives.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.anc.event.AncCalculator;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import java.io.ByteArrayOutputStream;

/**
 * Sends function 0x0A with the chosen level. On success it also reports through
 * resultSink.notifyStatus.
 */
public class AncOnStage extends AncStage {
    private byte ancLevel;

    public AncOnStage(AncMgr controller) {
        super(controller);
        stageName = "AncStageAncOn";
        commandCode = 0x0e06;
        responseType = 0x5b;
        ancLevel = (byte) AncCalculator.defaultLevel;
    }

    public AncOnStage(AncMgr controller, int volume) {
        super(controller);
        commandCode = 0x0e06;
        responseType = 0x5b;
        // The cast keeps only the low eight bits, so a volume of 300 is sent as 44, and 200
        // becomes byte -56, which write puts on the wire as 200.
        ancLevel = (byte) volume;
    }


    @Override
    public void buildPacket() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Five payload bytes: 0, function 0x0a, level, 0, and 0x01.
        buf.write(0);
        buf.write(0x0a);
        buf.write(ancLevel);
        buf.write(0);
        buf.write(0x01); //enable
        byte[] payload = buf.toByteArray();

        Packet packet = new Packet((byte) 0x5a, commandCode, payload);

        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }


    @Override
    public void onResponse(int command, byte[] message, byte result, int status) {
        Packet packet = packetMap.get(stageName);

        // A reply for another function still finishes the stage with resultCode 0 but leaves the
        // packet NotSend, whereas a matching reply with a non-zero result leaves done untouched so
        // the stage stays open.
        byte func = message[7];
        if (func != 0x0a) {
            packet.setSendState(SendState.NotSend);
            done = true;
            resultCode = 0;
            return;
        }

        logger.d(stageName, "resp status: " + result);

        if (result == 0) {
            packet.setSendState(SendState.Success);
            done = true;
            resultCode = 0;
            resultSink.notifyStatus(result);
        } else {
            packet.setSendState(SendState.NotSend);
        }
    }

}
