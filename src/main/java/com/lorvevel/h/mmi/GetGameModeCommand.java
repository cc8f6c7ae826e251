/*
 * Reads a game mode level. buildPacket queues a request with the two-byte value 0x0006 and records
 * it by name. onResponse ignores other event IDs, sets the packet state from byte 8, and passes
 * byte 9 to the listener when byte 6 is 0x06.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class GetGameModeCommand extends BaseCommand {

    public GetGameModeCommand(MmiManager manager) {
        super(manager);
        name = "GetGameMode";
        commandId = 0x0901;
        category = 0x5b;
    }

    @Override
    public void buildPacket() {
        byte[] payload = HexUtils.shortToBytes((short) 0x0006);
        Packet packet = new Packet((byte) 0x5A, commandId, payload);
        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(bytes));

        if (eventId != commandId) {
            return;
        }

        Packet packet = packetMap.get(name);

        // A nonzero byte 8 marks failure; the status argument is not consulted here.
        if (bytes[8] != 0) {
            success = false;
            packet.setSendState(SendState.Error);
            return;
        }
        success = true;
        packet.setSendState(SendState.Success);

        // Success is already recorded at this point, so a response whose byte 6 is not 0x06 still
        // counts as success but reports no level.
        if (bytes[6] != 0x06) {
            return;
        }

        byte level = bytes[9];
        listener.notifyGameModeState(level);
    }
}
