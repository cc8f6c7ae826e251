/*
 * Byte helpers for the SPP frames: big-endian conversion between ints and 2- or 3-byte arrays, hex
 * string conversion both ways, and an XOR checksum. Lengths other than 2 or 3 give -1 from
 * bytesToInt and an empty array from intToBytes.
 */
package com.draritra.n2.spp;

import java.util.Formatter;

public class ByteUtils {

    /**
     * Big-endian: {0x00, 0x10, 0x00} gives 4096.
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes.length == 3) {
            return (bytes[0] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF);
        }
        if (bytes.length == 2) {
            return (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
        }
        return -1;
    }

    public static byte[] hexToBytes(String hexString) {

        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // An odd-length string is padded with a leading zero: "ABC" becomes "0ABC", which gives
        // {0x0A, 0xBC}.
        hexString = hexString.length() % 2 == 1 ? "0" + hexString : hexString;
        hexString = hexString.toUpperCase();
        int strLen = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[strLen];
        for (int i = 0; i < strLen; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));

        }
        return bytes;
    }

    private static byte toByte(char c) {
        String HEX = "0123456789ABCDEF";
        return (byte) HEX.indexOf(c);
    }

    /**
     * length acts as an inclusive end index and is clamped to the last index. For example, {1, 2,
     * 3} with start 0 and length 5 is clamped to 2, giving 1^2^3 = 0.
     */
    public static byte xorChecksum(byte[] bytes, int start, int length) {
        int len = bytes.length;
        if(length >= len)
            length = bytes.length - 1;
        int crc = 0;
        for (int i = start; i <= length; i++) {
            crc ^= bytes[i];
        }
        return (byte) (crc & 0xFF);
    }

    /**
     * Two lowercase digits per byte, so {-1, 10} gives "ff0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        String result = sb.toString();
        formatter.close();
        return result;
    }

    /**
     * Only the low bytes are kept: 70000 (0x11170) with len 2 gives {0x11, 0x70}.
     */
    public static byte[] intToBytes(int value, int len) {
        byte[] result = {};
        if (len == 3) {
            result = new byte[]{
                    (byte) ((value >> 16) & 0xFF),
                    (byte) ((value >> 8) & 0xFF),
                    (byte) (value & 0xFF)
            };
        } else if (len == 2) {
            result = new byte[]{
                    (byte) ((value >> 8) & 0xFF),
                    (byte) (value & 0xFF)
            };
        }
        return result;
    }
}
