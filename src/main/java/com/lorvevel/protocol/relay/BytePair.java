/*
 * Two raw bytes kept in order; toBytes returns a new two-element array, first then second, on each
 * call.
 */
package com.lorvevel.protocol.relay;

public class BytePair {
    byte first;
    byte second;

    public BytePair(byte first, byte second) {
        this.first = first;
        this.second = second;
    }

    public byte[] toBytes() {
        return new byte[] {first, second};
    }
}
