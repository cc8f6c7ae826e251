/*
 * Byte-array helpers: slice copies, null-aware equality and prefix tests, CRC32 and XOR checksums,
 * hex dumps for logs, and conversions between integers and single bytes of a big-endian value.
 * Every method is static and keeps no state.
 */
package com.priderio.common;

import java.util.zip.CRC32;

/**
 * 字节数组工具类
 *
 */
public class ByteUtils {

    /***
     * 提取子数组
     */
    public static byte[] copyOfRange(byte[] input, int index, int bytesLen) {
        // System.arraycopy throws if index plus bytesLen runs past the input; a bytesLen of zero
        // gives an empty array.
        byte[] result = new byte[bytesLen];
        System.arraycopy(input, index, result, 0, bytesLen);
        return result;
    }


    public static boolean sameBytes(byte[] arr1, byte[] arr2) {
        // Two nulls count as equal; a null against a non-null array does not.
        if (arr1 == null) {
            return arr2 == null;
        }

        if (null == arr2) {
            return false;
        }

        if (arr1 == arr2) {
            return true;
        }

        if (arr1.length != arr2.length) {
            return false;
        }

        for (int i = 0; i < arr1.length; i++) {
            if (arr1[i] != arr2[i]) {
                return false;
            }
        }

        return true;
    }


    /**
     * @param in      要计算的数据
     * @param index   开始索引
     * @param len     长度
     * @return 返回以in为Input， 计算的CRC32值
     */
    public static long crc32(byte[] in, int index, int len) {
        CRC32 c = new CRC32();
        c.update(in, index, len);
        return c.getValue();
    }


    /**
     * 异或校验
     */
    public static byte xorChecksum(byte[] arrays, int length) {
        byte result = 0;
        // Only the first length bytes are folded in; for example, {0x01, 0x03} gives 0x02.
        for (int i = 0; i < length; i++) {
            result ^= arrays[i];
        }
        return result;
    }


    /**
     * 字节数组转化为十六进制字符串，方便调试
     */
    public static String toHexList(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            // Every byte is followed by a comma, so the text ends in one; {0x0A, 0xFF} gives
            // "0a,ff,".
            stringBuilder.append(String.format("%02x", b));
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    public static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null) {
            return prefix == null;
        }

        // A null prefix matches any non-null data.
        if (prefix == null) {
            return true;
        }

        if (data.length < prefix.length) {
            return false;
        }

        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }

        return true;
    }


    public static byte lowByte(long l) {
        return (byte) (l & 0xFF);
    }

    public static long twoBytesToLong(byte highByte, byte lowByte) {
        // With the high bit clear the two bytes form a plain 16-bit value; 0x12, 0x34 gives
        // 0x1234.
        if ((highByte & 0x80) == 0) {
            return ((long) highByte) << 8 | (0xFF & lowByte);
        } else {
            // With the high bit set the result stays positive, because 0x80 is kept as bit 15;
            // 0xFF, 0xFF gives 0xFFFF rather than -1.
            return 0x8000L | ((0x7F & highByte) << 8) | (0xFF & lowByte);
        }
    }


    public static long fourBytesToLong(byte be0, byte be1, byte be2, byte be3) {
        if ((be0 & 0x80) == 0) {
            return (((long) (0xFF & be0)) << 24) | ((long) (0xFF & be1)) << 16
                    | ((long) (0xFF & be2)) << 8 | ((long) (0xFF & be3));
        } else {
            // With be0's top bit set, bits 31 and up are all ones, which sign-extends the 32-bit
            // value; four 0xFF bytes give -1.
            return (0xFFFFFFFF80000000L) | (((long) (0x7F & be0)) << 24) | ((long) (0xFF & be1)) << 16
                    | ((long) (0xFF & be2)) << 8 | ((long) (0xFF & be3));
        }
    }


    public static byte byte0(long l) {
        return (byte) ((l) & 0xFF);
    }


    /**
     * The byte cast already drops the upper bits, so this equals byte1.
     */
    public static byte highByte(long l) {
        return (byte) (l >> 8);
    }


    public static byte byte1(long l) {
        return (byte) ((l >> 8) & 0xFF);
    }


    public static byte byte2(long l) {
        return (byte) ((l >> 16) & 0xFF);
    }

    // return MSB
    public static byte byte3(long l) {
        // The cast keeps bits 24 to 31, the most significant byte of a 32-bit value.
        return (byte) (l >> 24);
    }


}
