package com.draritra.n2.n2_ble.bluetooth.utility;

/**
 * Text of the headset's music list, which sends each character as one 16-bit code.
 */
public class CoderUtils {
    public static String ascii2String(int[] codes) {
        StringBuilder sb = new StringBuilder(codes.length);
        for (int code : codes) {
            sb.append((char) code);
        }
        return sb.toString();
    }
}
