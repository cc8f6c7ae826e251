/*
 * One partition entry, serialized to the fixed-size block that PartitionsPacket concatenates.
 */
package com.lorvevel.fota.data;

public class PartitionData {
    public byte index;
    public byte[] header;
    public byte[] body;

    public PartitionData(byte index, byte[] header, byte[] body) {
        this.index = index;
        this.header = header;
        this.body = body;
    }

    // 261-byte block: index at 0, header from 1, body from 5
    public byte[] toBytes() {
        // The header must fit in bytes 1..4 and the body in bytes 5..260 (256 bytes), or arraycopy
        // throws IndexOutOfBoundsException; shorter arrays leave trailing zeros.
        byte[] bytes = new byte[261];
        bytes[0] = this.index;
        System.arraycopy(this.header, 0, bytes, 1, this.header.length);
        System.arraycopy(this.body, 0, bytes, 5, this.body.length);
        return bytes;
    }

}
