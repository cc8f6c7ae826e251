package com.lorvevel.libNativePeq;

/**
 * Stand-in for the vendor's native PEQ coefficient library (libNativePeq), which can't be had.
 * It computes plain peaking biquads (gain in dB, Q = frequency / bandwidth) and hands them out as
 * Q2.14 shorts, five per band: b0, b1, b2, a1, a2.
 */
public class NativePeq {
    private static final int SLOTS = 4;
    private static final double[] sampleRate = new double[SLOTS];
    private static final double[][][] points = new double[SLOTS][][];
    private static final short[][] coefs = new short[SLOTS][];

    public static int setParam(int slot, double rate, int bandCount, int channels, int unused1, int unused2) {
        sampleRate[slot] = rate;
        points[slot] = new double[bandCount][];
        coefs[slot] = null;
        return 0;
    }

    public static int setPeqPoint(int slot, int index, double freq, double gain, double bandwidth) {
        points[slot][index] = new double[]{freq, gain, bandwidth > 0 ? freq / bandwidth : 0};
        return 0;
    }

    public static int generateCofe(int slot) {
        double[][] bands = points[slot];
        if (bands == null) {
            return -1;
        }
        short[] out = new short[bands.length * 5];
        for (int i = 0; i < bands.length; i++) {
            double[] p = bands[i];
            if (p == null || p[0] <= 0 || p[0] >= sampleRate[slot] / 2 || p[2] <= 0) {
                return -1;
            }
            double a = Math.pow(10, p[1] / 40);
            double w0 = 2 * Math.PI * p[0] / sampleRate[slot];
            double alpha = Math.sin(w0) / (2 * p[2]);
            double a0 = 1 + alpha / a;
            double[] c = {(1 + alpha * a) / a0, -2 * Math.cos(w0) / a0, (1 - alpha * a) / a0,
                    -2 * Math.cos(w0) / a0, (1 - alpha / a) / a0};
            for (int k = 0; k < 5; k++) {
                out[i * 5 + k] = toQ14(c[k]);
            }
        }
        coefs[slot] = out;
        return 0;
    }

    /** Scales the first band's feed-forward part by the preamp gain in dB. */
    public static int changeRescaleCofe(int slot, double preampDb) {
        short[] c = coefs[slot];
        if (c == null || c.length < 5) {
            return -1;
        }
        double scale = Math.pow(10, preampDb / 20);
        for (int k = 0; k < 3; k++) {
            c[k] = toQ14(c[k] / 16384.0 * scale);
        }
        return 0;
    }

    public static int getCofeCount(int slot) {
        return coefs[slot] == null ? 0 : coefs[slot].length;
    }

    public static short[] getCofeParam(int slot) {
        return coefs[slot];
    }

    private static short toQ14(double v) {
        long q = Math.round(v * 16384);
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, q));
    }
}
