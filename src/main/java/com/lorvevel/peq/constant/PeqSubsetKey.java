package com.lorvevel.peq.constant;

/**
 * Sample rates a PEQ coefficient subset is made for; the value is the subset type the device
 * reads in front of each subset.
 */
public enum PeqSubsetKey {
    R8(0), R16(1), R32(2), R441(3), R48(4), R882(5), R96(6);

    private final short value;

    PeqSubsetKey(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }
}
