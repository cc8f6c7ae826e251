/*
 * Relays the read of key 0xF2EA to the other device. buildPacket rebuilds the same four-byte
 * payload under the inner ID 0x0A00, wraps it with wrapRelay and queues it. relay is set so the
 * inherited onResponse reports results for PARTNER.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.util.HexUtils;

public class GetVaIndexRelayCommand extends GetVaIndexCommand {
    public GetVaIndexRelayCommand(MmiManager manager) {
        super(manager);
        commandId = 0x0D01;
        category = 0x5D;
        relayCommandId = 0x0A00;
        relayCategory = 0x5b;
        relay = true;
    }

    @Override
    public void buildPacket() {
        byte[] nvKeyByte = HexUtils.shortToBytes((short) 0xF2EA);
        byte[] accessLength = HexUtils.shortToBytes((short) 100);
        byte[] payloadBuffer = new byte[4];
        payloadBuffer[0] = nvKeyByte[0];
        payloadBuffer[1] = nvKeyByte[1];
        payloadBuffer[2] = accessLength[0];
        payloadBuffer[3] = accessLength[1];

        // The inner packet names 0x0A00 directly because commandId now holds the relay ID 0x0D01.
        Packet packet = new Packet((byte) 0x5A, 0x0A00, payloadBuffer);
        packet = wrapRelay(packet);

        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }
}
