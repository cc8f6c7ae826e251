/*
 * Builds an id-1073 packet from two control bytes and two four-byte addresses, and keeps the
 * source array as its txData. Both address arrays need at least four bytes, and only the first
 * four of each are copied.
 */
package com.lorvevel.packet.param;

import com.lorvevel.packet.Packet;

public class ConfigPacket extends Packet {

    private byte[] sourceAddress = new byte[4];
    private byte[] targetAddress = new byte[4];
    private byte firstByte;
    private byte secondByte;

    /**
     * Ten-byte payload: secondByte, firstByte, then source and target.
     */
    public ConfigPacket(byte firstByte, byte secondByte, byte[] sourceAddress, byte[] targetAddress) {
        super((byte)90, 1073, (byte[])null);
        this.sourceAddress = sourceAddress;
        this.targetAddress = targetAddress;
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        byte[] data = new byte[10];
        data[0] = secondByte;
        data[1] = firstByte;
        System.arraycopy(sourceAddress, 0, data, 2, 4);
        System.arraycopy(this.targetAddress, 0, data, 6, 4);
        super.setPayload(data);
        super.setTxData(sourceAddress);
    }

    /**
     * Eleven-byte payload: a leading 0x01, then firstByte before secondByte (the reverse of the
     * ten-byte form), then source and target.
     */
    public ConfigPacket(byte firstByte, byte secondByte, byte[] sourceAddress, byte[] targetAddress, boolean extended) {
        super((byte)90, 1073, (byte[])null);
        this.sourceAddress = sourceAddress;
        this.targetAddress = targetAddress;
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        byte[] data = new byte[11];
        data[0] = 0x01;
        data[1] = firstByte;
        data[2] = secondByte;
        System.arraycopy(sourceAddress, 0, data, 3, 4);
        System.arraycopy(this.targetAddress, 0, data, 7, 4);
        super.setPayload(data);
        super.setTxData(sourceAddress);
    }

    public byte getFirstByte() {
        return this.firstByte;
    }
}
