/*
 * Packet with id 3329 whose payload, when built from an address, is those two bytes followed by
 * another packet's full encoding without extra flags.
 */
package com.lorvevel.frame;

import com.lorvevel.packet.Packet;

public class InfoResponsePacket extends Packet {
    public InfoResponsePacket() {
        super((byte) 90, 3329);
    }

    public InfoResponsePacket(Address address, Packet packet) {
        super((byte) 90, 3329);
        byte[] encoded = packet.encodeDefault();
        byte[] payload = new byte[encoded.length + 2];
        System.arraycopy(address.toBytes(), 0, payload, 0, 2);
        System.arraycopy(encoded, 0, payload, 2, encoded.length);
        this.setPayload(payload);
    }
}
