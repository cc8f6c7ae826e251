package com.lorvevel.fota.command;

/**
 * One 4 KB block of the image: name holds its flash address (4 bytes, little-endian), address its
 * length, data the image bytes for it. Compare and erase-status stages decide what it needs.
 */
public class FlashRegion {
    public static final int SIZE = 0x1000;

    public byte[] name;
    public int address;
    public int start;
    public byte[] data;
    public boolean erased;
    public boolean needsErase;
    public boolean needsProgram = true;

    public FlashRegion(int start, byte[] data) {
        this.start = start;
        this.name = new byte[]{(byte) start, (byte) (start >> 8), (byte) (start >> 16), (byte) (start >> 24)};
        this.address = SIZE;
        this.data = data;
    }
}
