/*
 * Replays a raw packet supplied by the caller as a request. The constructor splits it into type,
 * command id and payload, and buildRequest rebuilds and queues it. onResponse hands the whole
 * matching reply to the listener.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class CommonStage extends BaseCommand {

    private byte commandType;
    private byte[] payload;

    public CommonStage(MmiManager mmiManager, byte[] packet, byte destination) {
        super(mmiManager);

        // Bytes 4 and 5 give the command id, byte 1 gives the type, and everything from byte 6 on
        // is the payload. A packet shorter than 6 bytes makes the array size negative, and the
        // allocation throws.
        commandId = HexUtils.bytePairToShort(packet[5], packet[4]);
        commandType = packet[1];
        this.destination = destination;
        payload = new byte[packet.length - 6];
        System.arraycopy(packet, 6, payload, 0, payload.length);
    }

    @Override
    public void buildRequest() {
        Packet packet = new Packet(commandType, commandId, payload);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }

    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {
        logger.d(tag, "MmiStageCommon resp: " + HexUtils.bytesToHex(packet));
        // Replies for any other command id are dropped without touching the pending packet.
        if (commandId != receivedCommandId) {
            return;
        }
        Packet pendingPacket = pending.get(tag);
        pendingPacket.setSendState(SendState.Success);
        completed = true;
        resultCode = 0;
        listener.notifyCustomResponse(packet);
    }
}
