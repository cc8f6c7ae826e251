/*
 * Two-byte address; toBytes emits the low byte first, then the high byte.
 */
package com.lorvevel.frame;

public class Address {
    public byte low;
    public byte high;

    public byte[] toBytes() {
        return new byte[]{this.low, this.high};
    }
}
