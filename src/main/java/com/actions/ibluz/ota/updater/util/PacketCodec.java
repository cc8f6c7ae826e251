package com.actions.ibluz.ota.updater.util;

/**
 * Frames of the OTA protocol: a 16-byte header (head tag, packet index, key, total length, two
 * serials) and the payload. A key joins a kind (3 query, 4 command, 5 answer) and a command.
 */
public final class PacketCodec {
    public static final short HEAD_TAG = (short) 0xAA55;
    public static final int HEADER_SIZE = 16;
    private static short packetIndex;

    private PacketCodec() {
    }

    public static int buildKey(int kind, int command) {
        return kind << 8 | command;
    }

    public static boolean isValidHead(short head) {
        return head == HEAD_TAG;
    }

    public static boolean isValidKey(short key) {
        int kind = key >> 8;
        return kind >= 3 && kind <= 5;
    }

    public static synchronized byte[] buildPacket(int key, int serial1, int serial2, byte[] payload) {
        int len = payload == null ? 0 : payload.length;
        byte[] frame = new byte[HEADER_SIZE + len];
        putTag(frame, 0, HEAD_TAG);
        putTag(frame, 2, packetIndex++);
        putTag(frame, 4, key);
        ByteUtils.putShortLE(frame, 6, frame.length);
        ByteUtils.putIntLE(frame, 8, serial1);
        ByteUtils.putIntLE(frame, 12, serial2);
        if (len > 0) {
            System.arraycopy(payload, 0, frame, HEADER_SIZE, len);
        }
        return frame;
    }

    private static void putTag(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }
}
