/*
 * Reads a share mode. buildPacket queues a request with no payload under the name
 * MmiStageGetShareMode. onResponse ignores other event IDs and treats a nonzero byte 6 as an error
 * with resultCode -1. Otherwise it marks the packet Success and passes byte 7 to the listener.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class GetShareModeCommand extends BaseCommand {
    public GetShareModeCommand(MmiManager manager) {
        super(manager);
        name = "MmiStageGetShareMode";
        commandId = 0x1401;
        category = 0x5b;
    }

    @Override
    public void buildPacket() {
        Packet packet = new Packet((byte) 0x5A, commandId);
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
        if (bytes[6] != 0x00) {
            logger.d(name, "status= " + HexUtils.byteToHex(bytes[6]));
            packet.setSendState(SendState.Error);
            resultCode = -1;
            return;
        }

        // On this path only the packet state changes; success and resultCode keep whatever values
        // they had.
        packet.setSendState(SendState.Success);
        byte mode = bytes[7];
        listener.notifyShareModeState(mode);
    }
}
