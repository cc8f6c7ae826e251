/*
 * Converts between Java integers and byte arrays in either byte order, and renders bytes as hex
 * text. The overloads without an order argument ask isBigEndian, which always returns true, so
 * they read and write the most significant byte first. bytesToHex and bytesToHexRange give
 * lowercase digits with no separator, while bytesToHexSpaced gives uppercase pairs, each followed
 * by a space.
 */
package com.priderio.common;

/**
 * 十六进制工具类
 *
 */
public class HexUtils {

    // byte order used by the overloads without an explicit order argument
    public static boolean isBigEndian() {
        return true;
    }

    public static byte[] longToBytes(long x, boolean isBigEndian) {
        byte[] buffer = new byte[Long.SIZE / Byte.SIZE];

        if (isBigEndian) {
            // Big-endian fills from the last index backwards, so 258 (0x0102) gives
            // {0,0,0,0,0,0,1,2}; the signed shift does no harm because exactly eight bytes are
            // taken.
            for (int i = buffer.length - 1; i >= 0; i--) {
                buffer[i] = (byte) (x & 0xFF);
                x >>= 8;
            }
        } else {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) (x & 0xFF);
                x >>= 8;
            }
        }
        return buffer;
    }

    public static short bytesToShort(byte[] buffer, boolean isBigEndian) {
        if (null == buffer) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buffer.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short r = 0;
        // Shorter arrays are accepted and an empty one gives 0; {0x01, 0x02} gives 258 big-endian
        // and 513 little-endian.
        if (isBigEndian) {
            for (byte b : buffer) {
                r <<= 8;
                r |= (b & 0x00FF);
            }
        } else {
            for (int i = buffer.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (buffer[i] & 0x00FF);
            }
        }
        return r;
    }

    public static int bytesToInt(byte[] buffer, boolean isBigEndian) {
        if (null == buffer) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buffer.length > 4) {
            throw new IllegalArgumentException("byte array size > 4 !");
        }
        int r = 0;
        if (isBigEndian) {
            // Masking each byte stops sign extension, and arrays under four bytes fill only the
            // low end: {(byte) 0xFF} gives 255, while four 0xFF bytes give -1.
            for (byte b : buffer) {
                r <<= 8;
                r |= (b & 0x000000FF);
            }
        } else {
            for (int i = buffer.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (buffer[i] & 0x000000FF);
            }
        }
        return r;
    }


    public static long bytesToLong(byte[] buffer, boolean isBigEndian) {
        if (null == buffer) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buffer.length > 8) {
            throw new IllegalArgumentException("byte array size > 8 !");
        }
        long r = 0;
        if (isBigEndian) {
            // The mask is an int constant widened to long, so each step adds one unsigned byte, as
            // in bytesToInt.
            for (byte b : buffer) {
                r <<= 8;
                r |= (b & 0x00000000000000FF);
            }
        } else {
            for (int i = buffer.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (buffer[i] & 0x00000000000000FF);
            }
        }
        return r;
    }


    public static byte[] longToBytes(long x) {
        return longToBytes(x, isBigEndian());
    }


    public static int bytesToInt(byte[] buffer) {
        return bytesToInt(buffer, isBigEndian());
    }

    public static long bytesToLong(byte buffer[]) {
        return bytesToLong(buffer, isBigEndian());
    }


    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * A null array gives "" instead of throwing; {0x0A, (byte) 0xF3} gives "0af3".
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
            r.append(HEX_DIGITS[b & 0x0F]);
        }
        return r.toString();
    }

    public static String bytesToHexSpaced(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            // Every byte, the last one included, is followed by a space, so {0x0A, (byte) 0xF3}
            // gives "0A F3 ".
            sb.append(String.format("%02X ", b));
        }

        return sb.toString();
    }


    /**
     * start is inclusive and end exclusive; toHexString drops the leading zero of values under 16,
     * so one is added back.
     */
    public static String bytesToHexRange(byte[] buffer, int start, int end) {
        StringBuilder hexString = new StringBuilder();
        for (int i = start; i < end; i++) {
            int b = (buffer[i] & 0xFF);
            String t = Integer.toHexString(b);
            if (t.length() < 2) {
                hexString.append(0);
            }
            hexString.append(t);
        }
        return hexString.toString();
    }

}
