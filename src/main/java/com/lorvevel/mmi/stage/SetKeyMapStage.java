/*
 * Turns the gesture-to-action settings into key-map records and writes them to the device.
 * sendRequest calls buildKeyMap, which keeps the gestures for this side by id parity and expands
 * each through keyCodeString into one or more encoded KeyMapEntry records. It then adds trailing
 * or fallback records. The bytes go out after a 0xE7 0xF2 prefix in a 0x0A01 packet, and
 * onResponse settles the pending packet and, on status 0, marks the stage done.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.keymap.KeyMapEntry;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;

public class SetKeyMapStage extends BaseStage {
    /**
     * Rebuilt on each sendRequest, including the relay subclass's.
     */
    protected byte[] keyMapBytes;

    public SetKeyMapStage(MmiStageManager stageManager) {
        super(stageManager);
        name = "MmiStageSetKeyMap";
        commandId = 0x0A01;
        respCommandId = 0x005B;
    }

    @Override
    public void sendRequest() {
        keyMapBytes = buildKeyMap(KeyMapEntry.rightKeyMaps);
        byte[] packet = new byte[keyMapBytes.length + 2];
        // Two-byte prefix ahead of the records; the relay subclass uses the same one.
        packet[0] = (byte) 0xE7;
        packet[1] = (byte) 0xF2;

        System.arraycopy(keyMapBytes, 0, packet, 2, keyMapBytes.length);

        Packet p = new Packet((byte) 0x5A, commandId, packet);

        sendQueue.offer(p);
        pendingPackets.put(name, p);
    }

    // paired gesture ids (one odd, one even) share the same key
    private byte keyIdToCode(int id) {
        // Gesture ids outside 1–10 return -1, which then becomes the type byte of every entry
        // built with it.
        switch (id) {
            case 1:
            case 2:
                return KeyMapEntry.KEY_1;
            case 3:
            case 4:
                return KeyMapEntry.KEY_2;
            case 5:
            case 6:
                return KeyMapEntry.KEY_5;
            case 7:
            case 8:
                return KeyMapEntry.KEY_3;
            case 9:
            case 10:
                return KeyMapEntry.KEY_14;
        }
        return -1;
    }

    /**
     * Only actions 162, 163 and 164 set it; buildKeyMap clears it first and checks it after the
     * loop, so it reflects one build.
     */
    private boolean hasSpecialKey = false;

    /**
     * Returns one gesture's encoded records, concatenated. An action code with no case, or a
     * multi-key action on a gesture whose key is neither KEY_5 nor KEY_14, gives an empty string.
     * Example: gesture 6 with action 162 gives type 5, code 260 and mask 0x1101000E from bits 1,
     * 2, 3, 16, 24 and 28, encoded as 05 18 04 01 0E 00 01 11 while KEY_24 still holds 24.
     */
    protected String keyCodeString(int id, int code){
        byte keycode = keyIdToCode(id);
        String result = "";
        switch (code) {
            case 0:
                result += new KeyMapEntry(keycode, (short) 0).encode();
                break;
            case 1:
                result += new KeyMapEntry(keycode, (short) 10).encode();
                break;
            case 2:
                result += new KeyMapEntry(keycode, (short) 11).encode();
                break;
            case 3:
                result += new KeyMapEntry(keycode, (short) 145).encode();
                break;
            case 5:
                result += new KeyMapEntry(keycode, (short) 144).encode();
                break;
            case 6:
                result += new KeyMapEntry(keycode, (short) 90).encode();
                break;
            case 7:
                result += new KeyMapEntry(keycode, (short) 91).encode();
                break;
            case 8:
                // This action takes two records on the same key.
                result += new KeyMapEntry(keycode, (short) 83).encode();
                result += new KeyMapEntry(keycode, (short) 85).encode();
                break;
            case 10:
                result += new KeyMapEntry(keycode, (short) 146).encode();
                break;
            case 160:
                result += new KeyMapEntry(keycode, (short) 32).encode();
                break;
            case 161:
                // On KEY_5 the action spans KEY_11 and KEY_5 and also maps KEY_6 to code 24; on
                // KEY_14 it spans KEY_15 and KEY_14.
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_11, (short) 33).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_5, (short) 34).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_6, (short) 24).encode();
                } else if(keycode == KeyMapEntry.KEY_14) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_15, (short) 33).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_14, (short) 34).encode();
                }
                break;
            case 162:
                result += new KeyMapEntry(keycode, (short) 260).encode();
                hasSpecialKey=true;
                break;
            case 163:
                result += new KeyMapEntry(keycode, (short) 258).encode();
                hasSpecialKey=true;
                break;
            case 164:
                // On KEY_5 the action moves to KEY_4 and KEY_6 is cleared with code 0, whose mask
                // is -1.
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_4, (short) 259).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_6, (short) 0).encode();
                } else {
                    result += new KeyMapEntry(keycode, (short) 259).encode();
                }
                hasSpecialKey=true;
                break;
            // Actions 165 to 170 do not set hasSpecialKey, unlike 162 to 164.
            case 165:
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_11, (short) 261).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_5, (short) 262).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_6, (short) 24).encode();
                } else if(keycode == KeyMapEntry.KEY_14) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_15, (short) 261).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_14, (short) 262).encode();
                }
                break;
            case 166:
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_4, (short) 282).encode();
                    // On the KEY_5 side the second code goes to KEY_0_B; on the KEY_14 side it
                    // goes to KEY_15.
                    result += new KeyMapEntry(KeyMapEntry.KEY_0_B, (short) 283).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_6, (short) 0).encode();
                } else if(keycode == KeyMapEntry.KEY_14) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_14, (short) 282).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_15, (short) 283).encode();
                }
                break;
            case 167:
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_11, (short) 288).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_5, (short) 289).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_6, (short) 24).encode();
                } else if(keycode == KeyMapEntry.KEY_14) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_15, (short) 288).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_14, (short) 289).encode();
                }
                break;
            case 168:
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_4, (short) 291).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_0_B, (short) 292).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_6, (short) 0).encode();
                } else if(keycode == KeyMapEntry.KEY_14) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_14, (short) 291).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_15, (short) 292).encode();
                }
                break;
            case 169:
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_11, (short) 271).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_5, (short) 272).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_6, (short) 24).encode();
                } else if(keycode == KeyMapEntry.KEY_14) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_15, (short) 271).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_14, (short) 272).encode();
                }
                break;
            case 170:
                if(keycode == KeyMapEntry.KEY_5) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_4, (short) 277).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_0_B, (short) 278).encode();
                } else if(keycode == KeyMapEntry.KEY_14) {
                    result += new KeyMapEntry(KeyMapEntry.KEY_14, (short) 277).encode();
                    result += new KeyMapEntry(KeyMapEntry.KEY_15, (short) 278).encode();
                }
                break;
            case 208:
                result += new KeyMapEntry(keycode, (short) 275).encode();
                break;
            case 210:
                result += new KeyMapEntry(keycode, (short) 304).encode();
                break;
            case 211:
                result += new KeyMapEntry(keycode, (short) 305).encode();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Keeps even gesture ids when rightSide is set and odd ones otherwise, and relay inverts that
     * test. Records are concatenated as the strings encode returns and converted by
     * hexStringToBytes at the end.
     */
    protected byte[] buildKeyMap(List<GestureInfo> keyMaps) {
        hasSpecialKey=false;
        String keyMapStr = "";
        for (int i = 0; i < keyMaps.size(); i++) {
            GestureInfo g = keyMaps.get(i);
            if(!relay) {
                if ((rightSide && g.getGestureId() % 2 == 0) || (!rightSide && g.getGestureId() % 2 == 1)) {
                    keyMapStr+= keyCodeString(g.getGestureId(), g.getActionId());
                }
            } else {
                if ((!rightSide && g.getGestureId() % 2 == 0) || (rightSide && g.getGestureId() % 2 == 1)) {
                    keyMapStr+= keyCodeString(g.getGestureId(), g.getActionId());
                }
            }
        }

        // If any 162–164 action was mapped, two more records follow: KEY_9 with code 256 and
        // KEY_0_B with code 257.
        if(hasSpecialKey) {
            keyMapStr += new KeyMapEntry(KeyMapEntry.KEY_9, (short) 256).encode();
            keyMapStr += new KeyMapEntry(KeyMapEntry.KEY_0_B, (short) 257).encode();
        }

        // With nothing mapped, a single record with type KEY_0, code 0 and an explicit mask of 0
        // is sent instead of computeMask's -1 for code 0, so the payload is never empty.
        if(keyMapStr.isEmpty()) {
            keyMapStr += new KeyMapEntry(KeyMapEntry.KEY_0, (short) 0, 0).encode();
        }

        return HexUtils.hexStringToBytes(keyMapStr);
    }

    @Override
    public void onResponse(int packetId, byte[] data, byte dir, int length) {
        logger.d(name, "MmiStageSetKeyMap " + (relay? "Relay":"") + " resp packet: " + HexUtils.bytesToHex(data));
        // Replies with any other id are logged and then ignored.
        if(packetId != 0x0A01) return;
        Packet pending = pendingPackets.get(name);
        // Listeners get the raw status before it is checked, as partner for the relay stage and
        // agent otherwise.
        listenerMgr.notifyKeyActionsSet(relay? Role.PARTNER.getId() : Role.AGENT.getId(), dir);
        // Only status 0 sets done and resultCode; a nonzero status marks the packet NotSend and
        // leaves both as they were.
        if (dir == 0) {
            pending.setSendState(SendState.Success);
            done = true;
            resultCode = 0;
        } else {
            pending.setSendState(SendState.NotSend);
        }
    }
}
