/*
 * Formats bytes as hex text and computes an XOR checksum over a byte range, alongside a network
 * connectivity check. Both hex methods look up each four-bit half of a byte in HEX_DIGITS.
 */
package com.priderio.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HexUtils2 {

    /**
     * Used to build output as Hex
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};


    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Converts a byte array into an Hexadecimal String
     *
     * @param raw Byte array to convert
     * @return Hex String
     */
    public static String toHexString(byte[] raw) {
        if (raw != null) {
            try {
                StringBuilder hex = new StringBuilder(2 * raw.length);
                for (final byte b : raw) {
                    // Masking with 0xF0 before the unsigned shift drops the sign bits of negative
                    // bytes: (byte) 0xA0 gives 10, so 'A', and its low half gives '0'. Each byte
                    // becomes an uppercase pair followed by a space, e.g. {0x1F, 0xA0} gives "1F
                    // A0 ".
                    hex.append(HEX_DIGITS[(b & 0xF0) >>> 4]).append(HEX_DIGITS[b & 0x0F]).append(' ');
                }

                return hex.toString();
            } catch (Exception e) {
                Logger2.traceTagged("xjp", "toHexString Exception " + e.getMessage());
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String byteToHex(byte b) {
        try {
            StringBuilder hex = new StringBuilder(2);
            hex.append(HEX_DIGITS[(b & 0xF0) >>> 4]).append(HEX_DIGITS[b & 0x0F]);
            return hex.toString();
        } catch (Exception e) {
            Logger2.traceTagged("xjp", "toHexString Exception " + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 异或校验和
     * @param data 待校验的数组
     * @param first 从第first个字节开始校验
     * @param last 校验到第last个字节
     * @return 异或校验结果
     */
    public static int xorChecksum(byte[] data, int first, int last) {
        // XOR of data[first] through data[last] inclusive, with last cut down to the final index.
        // Bytes are sign-extended to int, so the result is the XOR byte read as signed, in
        // -128..127. For example, {0x01, 0x02, 0x03} over 0..2 gives 0, and {0x80} gives -128.
        int checksum = 0;
        if(last > data.length - 1) last = data.length - 1;
        for(int i = first; i <= last; i++) {
            checksum ^= data[i];
        }
        return checksum;
    }
}
