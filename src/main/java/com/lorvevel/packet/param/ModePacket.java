/*
 * Builds an id-1075 packet whose ten-byte payload is code, mode, then the first four bytes of
 * source and of target; the source array also becomes txData, and arrays shorter than four bytes
 * make the copy throw.
 */
package com.lorvevel.packet.param;

import com.lorvevel.packet.Packet;

public class ModePacket extends Packet {

    private byte code;
    private byte[] sourceAddress;
    private byte[] targetAddress;
    private byte mode;

    public ModePacket(byte mode, byte code, byte[] sourceAddress, byte[] targetAddress) {
        super((byte)90, 1075);
        this.code = code;
        this.sourceAddress = sourceAddress;
        this.targetAddress = targetAddress;
        this.mode = mode;
        byte[] data = new byte[10];
        data[0] = code;
        data[1] = mode;
        System.arraycopy(sourceAddress, 0, data, 2, 4);
        System.arraycopy(this.targetAddress, 0, data, 6, 4);
        super.setPayload(data);
        super.setTxData(sourceAddress);
    }

    public byte getMode() {
        return this.mode;
    }
}
