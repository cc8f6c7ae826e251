/*
 * Asks for the ANC status of module 5 and passes the state and fading ratio to the listener. A
 * reply is accepted only when its command id matches, its status byte is 0 and its module id
 * echoes 5. Only then are completed, resultCode 0 and Success set.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class GetAncStatusStage extends BaseCommand {

    /**
     * Sent as the two-byte request payload and checked again against the reply.
     */
    final short moduleId = 5;

    public GetAncStatusStage(MmiManager mmiManager) {
        super(mmiManager);
        commandId = 2305;
        destination = 91;
    }

    /**
     * Command id: 0x0901
     * <p>
     * Request payload: module id 0x0005, 2 bytes
     */

    @Override
    public void buildRequest() {
        byte[] payload = HexUtils.shortToBytes(moduleId);

        Packet packet = new Packet((byte) 90, commandId, payload);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }

    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {
        logger.d(tag, "MmiStageGetAncStatus resp packet: " + HexUtils.bytesToHex(packet));

        Packet pendingPacket = pending.get(tag);
        // The pending packet is looked up before this check, but a mismatched id returns without
        // changing its state.
        if (receivedCommandId != commandId) {
            return;
        }

        // Response layout: [6..7] module id, [8] status, [9] ANC state, optional [10..11] fading ratio.

        if (packet[8] != 0) {
            pendingPacket.setSendState(SendState.NotSend);
            return;
        }
        short moduleId = HexUtils.bytePairToShort(packet[7], packet[6]);
        logger.d(tag, "module id = " + moduleId);
        // A reply for another module is ignored, and the packet stays pending.
        if (moduleId != this.moduleId) {
            return;
        }
        completed = true;
        resultCode = 0;
        pendingPacket.setSendState(SendState.Success);
        byte ancState = packet[9];
        // A 12-byte reply carries the fading ratio in bytes 10 and 11. Any other length reports
        // 100 instead, so a 10-byte reply gives notifyAncStatus(state, 100).
        if (packet.length == 12) {
            short fadingRatio = HexUtils.bytePairToShort(packet[11], packet[10]);
            listener.notifyAncStatus(ancState, fadingRatio);
        } else {
            listener.notifyAncStatus(ancState, (short) 100);
        }
    }
}
