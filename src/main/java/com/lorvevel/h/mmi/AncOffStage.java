/*
 * Builds the request that turns ANC off and reports the device's answer. buildRequest queues a
 * three-byte payload and stores the same packet in pending under this stage's tag. onResponse
 * later looks that packet up by tag to mark it sent or not, so buildRequest must run before a
 * response is handled.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

import java.io.ByteArrayOutputStream;

public class AncOffStage extends BaseCommand {

    public AncOffStage(MmiManager mmiManager) {
        super(mmiManager);
        commandId = 3590;
        destination = 91;
    }

    @Override
    public void buildRequest() {
        ByteArrayOutputStream byteArrayOutputStrea = new ByteArrayOutputStream();
        // The payload is 00 0B 01, with action code 11 in the second byte.
        byteArrayOutputStrea.write(0);
        byteArrayOutputStrea.write(11);
        byteArrayOutputStrea.write(0x01);
        byte[] payload = byteArrayOutputStrea.toByteArray();

        Packet packet = new Packet((byte) 90, commandId, payload);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }


    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {

        // Byte 7 of the reply is compared with the action code 11 from the request payload.
        byte ancAction = packet[7];
        Packet pendingPacket = pending.get(tag);

        // Only a matching action reaches the listener, and a type of 0 means success.
        if (ancAction == 11) {


            logger.d(tag, "MmiStageAncOff resp status: " + type);

            listener.notifyAncOff(type);
            if (type == 0) {
                pendingPacket.setSendState(SendState.Success);
            } else {
                pendingPacket.setSendState(SendState.NotSend);
            }
        } else {
            // Any other action leaves completed false and resultCode -1, and the listener is not
            // told.
            completed = false;
            resultCode = -1;

            pendingPacket.setSendState(SendState.NotSend);
        }
    }
}
