package com.actions.ibluz.manager;

import com.actions.ibluz.ota.updater.util.ByteUtils;
import com.actions.ibluz.ota.updater.util.PacketCodec;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * STAND-IN headset of the Actions OTA protocol (no device here): the device side of the frames
 * that OtaUpdater sends. It takes the shake of each part, stores the packages it receives in order,
 * answers the state queries, and on "finish" checks every part against the CRC32 of its shake:
 * state 2 (complete) when all match, 3 (error) otherwise. The flashed parts stay readable.
 */
public class StandInBluzHeadset {
    public static final String ADDRESS = "00:11:22:33:44:55";
    private static final int KIND_QUERY = 3, KIND_COMMAND = 4, KIND_ANSWER = 5;
    private static StandInBluzHeadset instance = new StandInBluzHeadset();

    private final Map<Byte, ByteArrayOutputStream> parts = new LinkedHashMap<>();
    private final Map<Byte, Integer> expectedCrc = new LinkedHashMap<>();
    private byte partId;
    private int packageSize;
    private int received;
    private int lastState;

    public static StandInBluzHeadset get() {
        return instance;
    }

    public static void reset() {
        instance = new StandInBluzHeadset();
    }

    public byte[] getPart(byte id) {
        ByteArrayOutputStream out = parts.get(id);
        return out == null ? null : out.toByteArray();
    }

    /**
     * Takes one frame from the app and returns the answer frame, or null when none is due.
     */
    byte[] receive(byte[] frame) {
        int key = ByteUtils.TagReader.readShort(frame, 4);
        int length = ByteUtils.FieldReader.readShort(frame, 6);
        byte[] value = new byte[Math.max(0, length - PacketCodec.HEADER_SIZE)];
        System.arraycopy(frame, PacketCodec.HEADER_SIZE, value, 0, value.length);
        if (key == PacketCodec.buildKey(KIND_COMMAND, 112)) {
            partId = value[0];
            packageSize = ByteUtils.FieldReader.readShort(value, 5);
            expectedCrc.put(partId, ByteUtils.FieldReader.readInt(value, 9));
            parts.put(partId, new ByteArrayOutputStream());
            received = 0;
            lastState = 0;
        } else if (key == PacketCodec.buildKey(KIND_QUERY, 114)) {
            byte[] answer = new byte[10];
            answer[0] = 2;
            ByteUtils.putShortLE(answer, 2, packageSize);
            return PacketCodec.buildPacket(PacketCodec.buildKey(KIND_ANSWER, 114), 0, 0, answer);
        } else if (key == PacketCodec.buildKey(KIND_COMMAND, 113)) {
            int number = ByteUtils.FieldReader.readShort(value, 1) & 0xffff;
            if (value[0] == partId && number == received) {
                parts.get(partId).write(value, 3, value.length - 3);
                received++;
                lastState = 1;
            } else {
                lastState = 0;
            }
        } else if (key == PacketCodec.buildKey(KIND_COMMAND, 116)) {
            lastState = allPartsMatch() ? 2 : 3;
        } else if (key == PacketCodec.buildKey(KIND_QUERY, 113)) {
            byte[] answer = new byte[12];
            int number = lastState == 1 || lastState == 2 ? received - 1 : received;
            ByteUtils.putShortLE(answer, 8, number);
            answer[10] = partId;
            answer[11] = (byte) lastState;
            return PacketCodec.buildPacket(PacketCodec.buildKey(KIND_ANSWER, 113), 0, 0, answer);
        } else if (key == PacketCodec.buildKey(KIND_COMMAND, 115)) {
            parts.clear();
            expectedCrc.clear();
        }
        return null;
    }

    private boolean allPartsMatch() {
        for (Map.Entry<Byte, Integer> entry : expectedCrc.entrySet()) {
            CRC32 crc = new CRC32();
            crc.update(parts.get(entry.getKey()).toByteArray());
            if ((int) crc.getValue() != entry.getValue()) {
                return false;
            }
        }
        return true;
    }
}
