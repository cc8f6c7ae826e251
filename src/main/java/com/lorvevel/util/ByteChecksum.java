package com.lorvevel.util;

/**
 * Running 8-bit additive checksum of a page: every byte is added to the seed, modulo 256.
 */
public class ByteChecksum {
    private int value;

    public ByteChecksum(byte seed) {
        value = seed & 0xFF;
    }

    public void accumulate(byte[] data) {
        for (byte b : data) {
            value = (value + (b & 0xFF)) & 0xFF;
        }
    }

    public int getValue() {
        return value;
    }
}
