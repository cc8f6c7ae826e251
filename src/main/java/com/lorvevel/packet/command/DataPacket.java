/*
 * Packet with id 2561 whose payload is a 16-bit sequence number, low byte first, followed by
 * content; sequence 65537 wraps to {0x01, 0x00}.
 */
package com.lorvevel.packet.command;

import com.lorvevel.packet.Packet;

public class DataPacket extends Packet {

    public DataPacket(int sequence, byte[] content) {
        super((byte)90, 2561, (byte[])null);
        byte[] data = new byte[content.length + 2];
        data[0] = (byte)(sequence & 255);
        data[1] = (byte)(sequence >> 8 & 255);
        System.arraycopy(content, 0, data, 2, content.length);
        super.setPayload(data);
    }
}
