/*
 * Writes little-endian shorts and ints into byte arrays, reads them back, reads big-endian tags
 * and formats bytes as hex text.
 */
package com.actions.ibluz.ota.updater.util;

/**
 * Byte helpers of the OTA updater. Frame tags (head, index, key) are big-endian and read with
 * TagReader; the other fields are little-endian and read with FieldReader.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String toHexString(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        // Stops at length or at the end of the array, whichever comes first; the bytes 0x0a and
        // 0xff give "0a ff".
        for (int i = 0; i < length && i < data.length; i++) {
            sb.append(String.format("%02x ", data[i] & 0xff));
        }
        return sb.toString().trim();
    }

    public static void putShortLE(byte[] data, int offset, int value) {
        // Low byte first: 0x1234 is stored as 34 12, and any bits above 16 are dropped.
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }

    public static void putIntLE(byte[] data, int offset, int value) {
        putShortLE(data, offset, value);
        // The upper half follows the lower half, so 0x11223344 is stored as 44 33 22 11.
        putShortLE(data, offset + 2, value >> 16);
    }

    public static final class FieldReader {
        private FieldReader() {
        }

        public static short readShort(byte[] data, int offset) {
            return (short) ((data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8);
        }

        public static int readInt(byte[] data, int offset) {
            // The low short is masked to 16 bits so its sign bit does not spread into the high
            // half; the bytes 00 80 00 00 give 0x8000.
            return (readShort(data, offset) & 0xffff) | readShort(data, offset + 2) << 16;
        }
    }

    public static final class TagReader {
        private TagReader() {
        }

        public static short readShort(byte[] data, int offset) {
            // High byte first: aa 55 gives 0xaa55, which is negative as a short.
            return (short) ((data[offset] & 0xff) << 8 | (data[offset + 1] & 0xff));
        }

        public static char[] readChars(byte[] data, int offset, int count) {
            char[] chars = new char[count];
            for (int i = 0; i < count; i++) {
                // Each byte maps to a char from 0 to 255, with no charset decoding.
                chars[i] = (char) (data[offset + i] & 0xff);
            }
            return chars;
        }
    }
}
