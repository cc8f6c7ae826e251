package com.draritra.n2.activity.ecs3001t_ota;

import com.priderio.common.ByteUtils;

/**
 * Byte array helpers of the OTA services; the common ones are those of ByteUtils.
 */
public class ArrayUtil {

    public static byte[] extractBytes(byte[] input, int index, int bytesLen) {
        return ByteUtils.copyOfRange(input, index, bytesLen);
    }

    public static boolean isEqual(byte[] arr1, byte[] arr2) {
        return ByteUtils.sameBytes(arr1, arr2);
    }

    public static long crc32(byte[] in, int index, int len) {
        return ByteUtils.crc32(in, index, len);
    }

    public static byte checkSum(byte[] arrays, int length) {
        return ByteUtils.xorChecksum(arrays, length);
    }

    public static boolean startsWith(byte[] data, byte[] prefix) {
        return ByteUtils.startsWith(data, prefix);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * "0400" gives {0x04, 0x00}; an odd trailing digit is ignored.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * The first four bytes, least significant first.
     */
    public static int bytesToIntLittle(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    /**
     * Each byte is one dotted field: {1, 0, 2, 3} gives "1.0.2.3".
     */
    public static String bytesToVersion(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(i == 0 ? "" : ".").append(bytes[i] & 0xFF);
        }
        return sb.toString();
    }

    public static String toASCII(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /**
     * The stored local version record; none is kept, so callers fall back to their filler bytes.
     */
    public static byte[] getIndex() {
        return new byte[0];
    }
}
