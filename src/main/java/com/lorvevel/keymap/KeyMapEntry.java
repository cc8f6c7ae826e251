/*
 * Encodes and decodes eight-byte key-map records: a type byte, a byte taken from the shared KEY_24
 * field, a 16-bit action code and a 32-bit mask. An entry is built from a type and code, with
 * computeMask choosing the mask, or from a hex record that parseList cuts out of a longer string.
 * encode lays the fields out again so the key-map stages can concatenate records into one payload.
 * SetKeyMapStage reads the gesture settings it sends from the static lists.
 */
package com.lorvevel.keymap;

import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.ArrayList;
import java.util.List;

public class KeyMapEntry {

    /**
     * Shared, mutable lists with no locking; SetKeyMapStage and its relay subclass both build from
     * rightKeyMaps and filter it by gesture-id parity.
     */
    public static List<GestureInfo> leftKeyMaps = new ArrayList<GestureInfo>();
    public static List<GestureInfo> rightKeyMaps = new ArrayList<GestureInfo>();

    /**
     * KEY_24 is not final: each string-decoded entry overwrites it with byte 1 of its record, and
     * encode writes its current value into byte 1 of every record, so one decode changes what all
     * later encodes emit.
     */
    public static byte KEY_24 = 24;
    public static byte KEY_0 = 0;
    public static byte KEY_0_B = 0;
    public static byte KEY_0_C = 0;

    public static byte KEY_1 = 1;
    public static byte KEY_1_B = 1;
    public static byte KEY_2 = 2;
    public static byte KEY_2_B = 2;
    public static byte KEY_3 = 3;
    public static byte KEY_3_B = 3;
    public static byte KEY_4 = 4;
    public static byte KEY_4_B = 4;
    public static byte KEY_5 = 5;
    public static byte KEY_5_B = 5;
    public static byte KEY_6 = 6;
    public static byte KEY_6_B = 6;
    public static byte KEY_7 = 7;
    public static byte KEY_7_B = 7;
    public static byte KEY_8 = 8;
    public static byte KEY_8_B = 8;
    public static byte KEY_9 = 9;
    public static byte KEY_9_B = 9;
    public static byte KEY_10 = 10;
    public static byte KEY_10_B = 10;
    public static byte KEY_16 = 16;
    public static byte KEY_16_B = 16;

    /**
     * computeMask uses the _B copies and KEY_24_B, so an overwritten KEY_24 does not alter any
     * mask.
     */
    public static byte KEY_24_B = 24;
    public static byte KEY_25 = 25;
    public static byte KEY_26 = 26;
    public static byte KEY_27 = 27;
    public static byte KEY_28 = 28;

    public static byte KEY_11 = 11;
    public static byte KEY_12 = 12;
    public static byte KEY_13 = 13;

    public static byte KEY_14 = 14;
    public static byte KEY_15 = 15;

    /**
     * The keys as the key-map reader names them: SetKeyMapStage writes under the numbers what
     * KeyMapStage reads back under these letters.
     */
    public static final byte KEY_H = KEY_0;
    /**
     * These finals copy the values the numbered fields hold at class initialization; reassigning a
     * numbered field later does not change them.
     */
    public static final byte KEY_I = KEY_1;
    public static final byte KEY_J = KEY_2;
    public static final byte KEY_K = KEY_3;
    public static final byte KEY_L = KEY_4;
    public static final byte KEY_M = KEY_5;
    public static final byte KEY_N = KEY_6;
    public static final byte KEY_S = KEY_11;
    public static final byte KEY_V = KEY_14;
    public static final byte KEY_W = KEY_15;

    public byte type;
    public short keyCode;
    /**
     * Bit positions come from the key numbers listed in computeMask, e.g. KEY_3_B sets bit 3.
     */
    public int mask;

    public KeyMapEntry(byte type, short keyCode) {
        this.type = type;
        this.keyCode = keyCode;
        this.mask  = computeMask(keyCode);
    }

    public KeyMapEntry(byte type, short keyCode, int mask) {
        this.type = type;
        this.keyCode = keyCode;
        this.mask   = mask;
    }

    /**
     * Byte 0 is the type, byte 1 replaces the shared KEY_24, bytes 2–3 give the code and bytes 4–7
     * the mask; the input must decode to at least eight bytes or the indexing throws.
     */
    public KeyMapEntry (String keyMap) {
        byte[] bytes = HexUtils.hexStringToBytes(keyMap);

        type = bytes[0];
        KEY_24 = bytes[1];

        keyCode = HexUtils.bytePairToShort(bytes[3], bytes[2]);

        mask = HexUtils.bytesToInt(new byte[]{bytes[4], bytes[5], bytes[6], bytes[7]});
    }

    /**
     * Lays fields out little-endian: code 260 becomes 04 01 at indices 2–3, and mask 0x1101000E
     * becomes 0E 00 01 11 at indices 4–7.
     */
    public String encode() {
        byte[] keyBytes = new byte[8];
        keyBytes[0] = type;
        keyBytes[1] = KEY_24;

        keyBytes[2] = (byte)(keyCode & 0xFF);
        keyBytes[3] = (byte)((keyCode >> 8) & 0xFF);

        keyBytes[4] = (byte)(mask & 0xFF);
        keyBytes[5] = (byte)((mask >> 8) & 0xFF);
        keyBytes[6] = (byte)((mask >> 16) & 0xFF);
        keyBytes[7] = (byte)((mask >> 24) & 0xFF);

        return HexUtils.bytesToHexCompact(keyBytes);
    }

    /**
     * Only whole 16-character slices are read: a 40-character string gives two entries and its
     * last 8 characters are dropped; an empty string gives an empty list.
     */
    public static List<KeyMapEntry> parseList(String keyMapList) {
        List<KeyMapEntry> keys = new ArrayList<>();
        int length = keyMapList.length();
        int count = length / 16;
        for (int i=0; i<count; i++) {
            String keyMap = keyMapList.substring(i*16, (i+1)*16);
            KeyMapEntry entry = new KeyMapEntry(keyMap);
            keys.add(entry);
        }
        return keys;
   }

    /**
     * Each listed code maps to bit numbers ORed into the mask, and code 0 returns -1 at once.
     * Example, code 277: bits 3 and 24 give 8 | 16777216 = 0x01000008. Every code SetKeyMapStage
     * passes has a case here, and callers must keep to the listed codes.
     */
    public int computeMask(short keyCode) {
        byte[] maskBits = null;
        switch(keyCode) {
            case 0:
                return -1;
            case 10:
            case 11:
                maskBits = new byte[] { KEY_3_B, KEY_4_B, KEY_5_B, KEY_6_B,
                        KEY_8_B, KEY_9_B, KEY_10_B, KEY_24_B, KEY_25,KEY_28, KEY_16_B };
                break;
            case 24:
                maskBits = new byte[] { KEY_1_B, KEY_2_B, KEY_3_B, KEY_4_B, KEY_5_B, KEY_6_B,
                    KEY_7_B, KEY_8_B, KEY_9_B, KEY_10_B, KEY_24_B, KEY_25,KEY_26,KEY_28, KEY_16_B };
                break;
            case 32:
            case 33:
            case 34:
            case 271:
            case 272:
            case 288:
                maskBits = new byte[] { KEY_3_B, KEY_24_B, KEY_28, KEY_16_B };
                break;
            case 145:
            case 144:
            case 146:
                maskBits = new byte[] { KEY_0_C, KEY_1_B, KEY_2_B, KEY_3_B, KEY_6_B,
                                KEY_10_B, KEY_24_B, KEY_25 ,KEY_4_B, KEY_5_B, KEY_7_B, KEY_8_B, KEY_9_B, KEY_28,  KEY_16_B };
                break;
            case 83:
                maskBits = new byte[] { KEY_0_C, KEY_1_B, KEY_2_B, KEY_3_B };
                break;
            case 85:
            case 90:
            case 91:
            case 275:
                maskBits = new byte[] { KEY_24_B, KEY_28, KEY_16_B };
                break;
            case 277:
            case 304:
                maskBits = new byte[] { KEY_3_B, KEY_24_B };
                break;
            case 256:
            case 258:
            case 259:
            case 260:
            case 261:
            case 262:
            case 282:
            case 283:
            case 289:
                maskBits = new byte[] { KEY_3_B, KEY_24_B, KEY_1_B, KEY_2_B, KEY_28, KEY_16_B};
                break;
            case 257:
                maskBits = new byte[] { KEY_3_B, KEY_24_B, KEY_1_B, KEY_2_B, KEY_6_B,KEY_7_B,KEY_4_B, KEY_5_B, KEY_8_B , KEY_9_B, KEY_10_B, KEY_28,  KEY_16_B};
                break;
            case 291:
            case 305:
                maskBits = new byte[] { KEY_2_B, KEY_1_B, KEY_3_B, KEY_24_B};
                break;
            case 278:
            case 292:
                maskBits = new byte[] { KEY_27};
                break;
        }

        int mask = 0;
        for (int i=0; i<maskBits.length; i++) {
            int bit = maskBits[i];
            mask = mask | (1 << bit);
        }
        return mask;
    }

}
