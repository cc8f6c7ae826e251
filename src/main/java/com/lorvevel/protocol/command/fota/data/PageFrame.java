/*
 * Holds one page entry and serializes it into a fixed 261-byte block: the index, then the address
 * from offset 1, then the data from offset 5.
 */
package com.lorvevel.protocol.command.fota.data;

public class PageFrame {
    public byte index;
    public byte[] address;
    public byte[] data;

    public PageFrame(byte index, byte[] address, byte[] data) {
        this.index = index;
        this.address = address;
        this.data = data;
    }

    /**
     * Whole arrays are copied, and data shorter than 256 bytes leaves trailing zeros. An address
     * longer than four bytes is overwritten by data from offset 5. Data over 256 bytes throws.
     */
    public byte[] toBytes() {
        byte[] result = new byte[1 + 4 + 256];
        result[0] = this.index;
        System.arraycopy(this.address, 0, result, 1, this.address.length);
        System.arraycopy(this.data, 0, result, 5, this.data.length);
        return result;
    }
}
