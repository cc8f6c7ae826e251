package com.lorvevel.fota.config;

// Packet structure for FOTA data transfer
public class FotaPacket {
    public byte opcode;
    public byte[] arguments;
    public byte[] data;

    // Constructor
    public FotaPacket(byte opcode, byte[] arguments, byte[] data) {
        this.opcode = opcode;
        this.arguments = arguments;
        this.data = data;
    }

    // Converts packet to byte array
    public byte[] toBytes() {
        // The packet is always 261 bytes whatever the input lengths, and unused bytes stay zero.
        byte[] packet = new byte[1 + 4 + 256]; // 1 byte opcode + 4 bytes arguments + 256 bytes data
        packet[0] = opcode;
        // Arguments must be at most 4 bytes and data at most 256; a longer data array makes
        // arraycopy throw.
        System.arraycopy(arguments, 0, packet, 1, arguments.length);
        System.arraycopy(data, 0, packet, 5, data.length);
        return packet;
    }
}
