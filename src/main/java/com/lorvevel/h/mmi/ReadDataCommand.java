/*
 * Reads data at address, which defaults to 0xe1e0. buildPacket turns the address into two bytes,
 * has createPacket frame them, and queues the result. onResponse accepts only a response whose
 * length field is 12.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

public class ReadDataCommand extends BaseCommand {

    protected int address = 0xe1e0;
    protected Role role = Role.AGENT;

    public ReadDataCommand(MmiManager manager) {
        super(manager);
    }

    @Override
    public void buildPacket() {
        // The cast sends only the low 16 bits of address.
        byte[] addressBytes = HexUtils.shortToBytes((short) address);

        Packet packet = createPacket(addressBytes);
        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        short length = HexUtils.bytePairToShort(bytes[7], bytes[6]);
        logger.d(name, "resp length: " + length);

        Packet packet = packetMap.get(name);

        // Exactly 12 bytes, copied from offset 8, go to the listener; any other length leaves the
        // packet NotSend and success unchanged.
        if (length == 12) {
            byte[] data = new byte[length];
            System.arraycopy(bytes, 8, data, 0, length);

            success = true;
            resultCode = 0;
            packet.setSendState(SendState.Success);
            listener.notifyAncData(data);
        } else {
            packet.setSendState(SendState.NotSend);
        }
    }
}
