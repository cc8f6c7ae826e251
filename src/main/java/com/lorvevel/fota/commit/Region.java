package com.lorvevel.fota.commit;

/**
 * A stretch of the image to write: its flash address (4 bytes, little-endian), length and bytes.
 * valid is cleared when the device already holds these bytes.
 */
public class Region {
    public boolean valid = true;
    public byte[] startAddress;
    public int length;
    public byte[] data;

    public Region(int start, byte[] data) {
        this.startAddress = new byte[]{(byte) start, (byte) (start >> 8), (byte) (start >> 16), (byte) (start >> 24)};
        this.length = data.length;
        this.data = data;
    }
}
