/*
 * A Packet with lead byte 0x5A and id 0x0CD6, the same id GetBatteryRelay uses as its targetId.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;

public class BatteryPacket extends Packet {
    public BatteryPacket(byte[] payload) {
        super((byte)0x5A, 0x0CD6, payload);
    }
}
