/*
 * Sends a three-byte find-me request built from the action, the action index and the speaker given
 * at construction. The response's command id and contents are not checked. Only the type byte
 * decides whether the pending packet becomes Success or NotSend, and the listener is not notified.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

import java.io.ByteArrayOutputStream;

public class FindMeStage extends BaseCommand {
    private byte findAction;
    private byte findActionIdx;
    private byte speaker;

    public FindMeStage(MmiManager mmiManager, byte findAction, byte findActionIdx, byte speaker) {
        super(mmiManager);
        commandId = 11265;
        destination = 91;
        this.findAction = findAction;
        this.findActionIdx = findActionIdx;
        this.speaker = speaker;
    }

    @Override
    public void buildRequest() {
        ByteArrayOutputStream byteArrayOutputStrea = new ByteArrayOutputStream();
        // Each byte is written as given, in this order: action, index, speaker.
        byteArrayOutputStrea.write(findAction);
        byteArrayOutputStrea.write(findActionIdx);
        byteArrayOutputStrea.write(speaker);
        byte[] payload = byteArrayOutputStrea.toByteArray();

        Packet packet = new Packet((byte) 90, commandId, payload);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }


    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {
        logger.d(tag, "RACE_FIND_ME resp status: " + type);
        Packet pendingPacket = pending.get(tag);
        // A type of 0 means success, and any other value marks the packet NotSend.
        if (type == 0) {
            pendingPacket.setSendState(SendState.Success);
        } else {
            pendingPacket.setSendState(SendState.NotSend);
        }
    }
}
