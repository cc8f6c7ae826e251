/*
 * Models one eight-byte key-action entry and converts it to and from a compact hex string. It also
 * holds the static gesture lists and byte constants that the key-action stages share. An encoded
 * entry is laid out as type, group, a little-endian 16-bit code and a little-endian 32-bit value.
 * parseAll cuts a hex stream into 16-character chunks and decodes each one through the string
 * constructor. Every decode also overwrites the static DEFAULT_GROUP, so an entry built without
 * its own group is later encoded with the last decoded group byte.
 */
package com.lorvevel.h.keys;

import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.ArrayList;
import java.util.List;

public class KeyAction {
    public static  List<GestureInfo> entries = new ArrayList<>();
    /**
     * The gesture settings that SetKeyActionToRamStage and its relay variant read when they send;
     * whatever this shared list holds at send time is what gets encoded.
     */
    public static  List<GestureInfo> pendingEntries = new ArrayList<>();

    /**
     * Starts at 0x00 and is replaced by the group byte of each entry decoded by the string
     * constructor.
     */
    public static byte DEFAULT_GROUP =0x00;

    /**
     * The four keys (key types) of a key-action setting, in the order the stages report them:
     * the types SetKeyActionToRamStage writes for gestures 1-2, 3-4, 5-6 and 7-8.
     */
    public static final byte KEY_PRIMARY = 0x00;
    public static final byte KEY_SECONDARY = 0x05;
    public static final byte KEY_TERTIARY = 0x03;
    public static final byte KEY_QUATERNARY = 0x06;

    public static byte TYPE_NONE=0x00;

    /**
     * keyTypeCode in SetKeyActionToRamStage uses TYPE_ZERO, TYPE_5, TYPE_3 and TYPE_6, which hold
     * the same values as the four KEY_ constants.
     */
    public static byte TYPE_ZERO     = (byte) 0x00;
    public static byte TYPE_1      = (byte) 0x01;
    public static byte TYPE_2      = (byte) 0x02;
    public static byte TYPE_3      = (byte) 0x03;
    public static byte TYPE_4      = (byte) 0x04;
    public static byte TYPE_5      = (byte) 0x05;
    public static byte TYPE_6      = (byte) 0x06;
    public static byte TYPE_7      = (byte) 0x07;
    public static byte TYPE_8      = (byte) 0x08;
    public static byte TYPE_9      = (byte) 0x09;
    public static byte TYPE_10      = (byte) 0x0A;
    public static byte TYPE_11     = (byte) 0x0B;
    public static byte TYPE_12     = (byte) 0x0C;
    public static byte TYPE_13      = (byte) 0x0D;
    public static byte TYPE_14     = (byte) 0x0E;
    public static byte TYPE_15     = (byte) 0x0F;

    /**
     * Each SUB_n is a bit position in the mask bitMaskFor builds, so SUB_n sets bit n (SUB_3 gives
     * 8); SUB_31 would set the sign bit.
     */
    public static byte SUB_0   = (byte) 0;
    public static byte SUB_1   = (byte) 1;
    public static byte SUB_2   = (byte) 2;
    public static byte SUB_3   = (byte) 3;
    public static byte SUB_4   = (byte) 4;
    public static byte SUB_5   = (byte) 5;
    public static byte SUB_6   = (byte) 6;
    public static byte SUB_7   = (byte) 7;
    public static byte SUB_8   = (byte) 8;
    public static byte SUB_9   = (byte) 9;
    public static byte SUB_10 = (byte) 10;
    public static byte SUB_11 = (byte) 11;
    public static byte SUB_12 = (byte) 12;
    public static byte SUB_13 = (byte) 13;
    public static byte SUB_14 = (byte) 14;
    public static byte SUB_15 = (byte) 15;
    public static byte SUB_16 = (byte) 16;
    public static byte SUB_17 = (byte) 17;
    public static byte SUB_18 = (byte) 18;
    public static byte SUB_19 = (byte) 19;
    public static byte SUB_20 = (byte) 20;
    public static byte SUB_21 = (byte) 21;
    public static byte SUB_22 = (byte) 22;
    public static byte SUB_23 = (byte) 23;
    public static byte SUB_24 = (byte) 24;
    public static byte SUB_31 = (byte) 31;
    public byte type;
    public short code;

    /**
     * A 32-bit set of allowed sub ids, written as bytes 4-7 of the encoding; it is -1 (all bits
     * set) when code is 0.
     */
    public int value;

    // group byte read from an encoded entry; null means DEFAULT_GROUP is used
    private Byte group;

    /**
     * Derives value from the code, so the code must be 0 or one of the codes bitMaskFor lists; for
     * example, code 0x5A gives value 8.
     */
    public KeyAction(byte t, short c) {
        this.type = t;
        this.code = c;
        this.value =bitMaskFor(c);
    }

    /**
     * Takes value as given and skips bitMaskFor; buildKeyActions uses this form for its TYPE_NONE
     * filler entry with value 0.
     */
    public KeyAction(byte t, short c, int value) {
        this.type = t;
        this.code = c;
        this.value = value;
    }

    /**
     * Needs at least 8 decoded bytes (16 hex characters); any bytes after the eighth are ignored.
     */
    public KeyAction(String hex) {
        byte[] b = HexUtils.hexStringToBytes(hex);
        this.type = b[0];
        // the group byte is kept per instance, and in the static DEFAULT_GROUP that new entries
        // (those SetKeyActionToRamStage builds) are encoded with
        this.group = b[1];
        this.DEFAULT_GROUP = b[1];

        // b[2] and b[3] are the low and high code bytes that encode writes, so they are passed
        // high byte first.
        this.code = HexUtils.bytePairToShort(b[3], b[2]);
        this.value = HexUtils.bytesToInt(new byte[]{b[4],b[5],b[6],b[7]});
    }

    // ---- Encode ----
    public String encode() {
        // Example: type 0x05 with code 0x0A gets value 0x01010778 from bitMaskFor and encodes as
        // bytes 05 00 0A 00 78 07 01 01, provided DEFAULT_GROUP is still 0x00.
        byte[] b = new byte[8];
        b[0] = type;
        // Entries made by the numeric constructors have no group and fall back to the shared
        // DEFAULT_GROUP.
        b[1] = group != null ? group : DEFAULT_GROUP;
        b[2] = (byte) (code & 0xFF);
        b[3] = (byte) ((code >> 8) & 0xFF);
        b[4] = (byte) (value & 0xFF);
        b[5] = (byte) ((value >> 8) & 0xFF);
        b[6] = (byte) ((value >> 16) & 0xFF);
        b[7] = (byte) ((value >> 24) & 0xFF);
        return HexUtils.bytesToHexCompact(b);
    }

    // ---- Batch decoder ----
    // each encoded entry is 8 bytes, i.e. 16 hex characters
    public static List<KeyAction> parseAll(String hex) {
        List<KeyAction> actions = new ArrayList<>();
        // Integer division drops a trailing partial chunk: 40 characters give 2 entries and the
        // last 8 characters are ignored; an empty string gives an empty list.
        int chunks = hex.length() / 16;
        for (int i = 0; i < chunks; i++) {
            String one = hex.substring(i * 16, (i + 1) * 16);
            actions.add(new KeyAction(one));
        }
        return actions;
    }

    // Builds a bit mask from the sub ids allowed for the given code
    public static int bitMaskFor(short c) {
        // Code 0 returns before the switch and means every bit is set.
        if (c == 0) return -1;
        byte subIds[]=null;

        switch (c) {
            case 0x0A:
            case 0x0B:
                subIds = new byte[]{SUB_3, SUB_4, SUB_5,SUB_6, SUB_8,SUB_9, SUB_10, SUB_16, SUB_24};
                break;
            case 0x8B:
            case 0x94:
            case 0xBD:
                subIds = new byte[]{SUB_1, SUB_2, SUB_3,SUB_4, SUB_5,SUB_6, SUB_7, SUB_8, SUB_9 , SUB_10};
                break;
            case 0x5A:
            case 0x5B:
            case 0x33:
            case 0x53:
            case 0x61:
                subIds = new byte[]{SUB_3};
                break;
        }
        // Example: code 0x0A sets bits 3-6, 8-10, 16 and 24, so mask = 0x78 + 0x700 + 0x10000 +
        // 0x1000000 = 0x01010778.
        int mask = 0;

        for (int i = 0;i < subIds.length;i++) {

            mask |= (1 << subIds[i]);
        }
        return mask;
    }

}
