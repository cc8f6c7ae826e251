/*
 * Sends the key action read to the other device. buildPacket builds the plain 0x0A0B request,
 * wraps it with wrapRelay and queues it. Setting relay makes the inherited onResponse report
 * results for PARTNER.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;

public class GetKeyActionRelayCommand extends GetKeyActionCommand {
    public GetKeyActionRelayCommand(MmiManager manager) {
        super(manager);
        commandId = 0x0D01;
        category = 0x5D;
        relayCommandId = 0x0A0B;
        relayCategory = 0x5D;
        relay = true;
    }

    @Override
    public void buildPacket() {
        Packet packet = new Packet((byte) 0x5A, 0x0A0B);
        packet = wrapRelay(packet);

        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }
}
