/*
 * Builds a three-byte request with function 11 and the value 1 on command 0x0e06, queues it, and
 * sets the packet's send state from the matching reply.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import java.io.ByteArrayOutputStream;

public class AncOffStage extends AncStage {

    public AncOffStage(AncMgr controller) {
        super(controller);
        commandCode = 0x0e06;
        responseType = 0x5b;
    }

    @Override
    public void buildPacket() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Byte 0 is 0, then the function code, then 0x01; onResponse matches replies on that
        // function code at message byte 7.
        buf.write(0);
        buf.write(11); //disable ANC
        buf.write(0x01);
        byte[] payload = buf.toByteArray();

        Packet packet = new Packet((byte) 0x5a, commandCode, payload);

        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }


    @Override
    public void onResponse(int command, byte[] message, byte result, int status) {
        // Replies for any other function are ignored; this method sets neither done nor
        // resultCode, only the packet's send state.
        byte func = message[7];
        if (func != 11) {
            return;
        }

        logger.d(stageName, "AncStageAncOff resp status: " + result);
        Packet packet = packetMap.get(stageName);

        if (result == 0) {
            packet.setSendState(SendState.Success);
        } else {
            packet.setSendState(SendState.NotSend);
        }
    }
}
