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

    /** The sample rate in Hz that the key stands for. */
    public int getSampleRateValue() {
        switch (this) {
            case R8: return 8000;
            case R16: return 16000;
            case R32: return 32000;
            case R441: return 44100;
            case R48: return 48000;
            case R882: return 88200;
            default: return 96000;
        }
    }

    /** The key with the given value, or null. */
    public static PeqSubsetKey valueOf(short value) {
        for (PeqSubsetKey key : values()) {
            if (key.value == value) {
                return key;
            }
        }
        return null;
    }
}
