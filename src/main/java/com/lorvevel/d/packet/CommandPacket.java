/*
 * Builds a command packet whose payload is a 2-byte opcode followed by the caller's data.
 */
package com.lorvevel.d.packet;

import com.lorvevel.packet.Packet;

public class CommandPacket extends Packet {

    public CommandPacket(int opcode, byte[] data) {
        super((byte) 90, 2561, null);
        // payload: little-endian opcode followed by the data
        byte[] payloadBytes = new byte[2 + data.length];
        // Opcode 0x0123 gives the bytes 0x23 then 0x01, and bits above the low 16 are dropped.
        payloadBytes[0] = (byte) (opcode & 0xff);
        payloadBytes[1] = (byte) ((opcode >> 8) & 0xff);
        System.arraycopy(data, 0, payloadBytes, 2, data.length);
        super.setPayload(payloadBytes);
    }

}
