package com.lorvevel.mmi.stage;

import com.lorvevel.keymap.KeyMapEntry;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This stage retrieves the current key mapping configuration from the device.
 * It sends a command to get the key map and parses the response to determine the
 * assigned key actions for various gestures.
 * <p>
 * This stage inherits from BaseStage and implements the `sendRequest` and `onResponse`
 * methods to handle the MMI command lifecycle.
 */
public class KeyMapStage extends BaseStage {

    /**
     * Holds the parsed gesture entries of the key map.
     */
    private List<KeyMapEntry> gestureEntries = new ArrayList<>();

    /**
     * Maps a key id to its action code; rebuilt from gestureEntries on each parse.
     */
    private HashMap<Byte, Integer> keyCodeMap = new HashMap<>();

    /**
     * Constructs a new KeyMapStage instance.
     * @param manager The MMI stage manager that orchestrates the stages.
     */
    public KeyMapStage(MmiStageManager manager) {
        super(manager);
        stageName = "MmiStageGetKeyMap";
        cmdId = 0x0A00;
        subCmdId = (short) 0x5B;
    }

    /**
     * Sends the request to the device to fetch the key map information.
     * It constructs a packet with the key map parameter (0xF2E7) and value 0x0064.
     */
    @Override
    public void sendRequest() {
        // Payload values to request the key map
        byte[] param1 = HexUtils.shortToBytes((short) 0xF2E7);
        byte[] param2 = HexUtils.shortToBytes((short) 0x0064);
        byte[] payload = new byte[]{param1[0], param1[1], param2[0], param2[1]};

        Packet getKeyMapPacket = new Packet((byte) 0x5A, 0x0A00, payload);
        packetQueue.offer(getKeyMapPacket);
        pendingPackets.put(stageName, getKeyMapPacket);
    }

    /**
     * Handles the response packet from the device.
     * It extracts the key map data and triggers the parsing process.
     *
     * @param cmdCode  The command code from the received packet.
     * @param data The full byte array of the received packet.
     * @param sendStatus The status byte from the packet.
     * @param packetValue The length value of the packet.
     */
    @Override
    public void onResponse(int cmdCode, byte[] data, byte sendStatus, int packetValue) {
        logger.d(stageName, "MmiStageGetKeyMap " + (relay ? "Relay" : "") + " resp packet: " + HexUtils.bytesToHex(data));
        if (cmdCode != 0x0A00) return;

        // Ensure the packet has at least the header and length field before accessing length
        if (data.length < 8) return;
        // Only zero versus non-zero matters here; when it is non-zero, every byte after offset 8
        // is parsed regardless of this value.
        short length = HexUtils.bytePairToShort(data[7], data[6]);
        logger.d(stageName, "MmiStageGetKeyMap resp length: " + length);

        // Special case: If length is 0, it means there is no specific key action setting.
        // Assign the default key action (209) to every key slot.
        if (length == 0) {
            logger.d(stageName, "It doesn't exist key action setting.");
            // 209 is 0xD1, the same fallback action buildKeyMap gives keys that have no recognised
            // gesture.
            List<GestureInfo> gestureInfo = defaultKeyList();
            for (GestureInfo info : gestureInfo) {
                // The static leftKeyMaps list only grows in this class, so each response appends
                // further entries.
                KeyMapEntry.leftKeyMaps.add(info);
            }
            listenerMgr.notifyKeyActions(relay ? Role.PARTNER.getId() : Role.AGENT.getId(), true, gestureInfo);
        } else {
            byte[] rawData = new byte[data.length - 8];
            System.arraycopy(data, 8, rawData, 0, rawData.length);
            // Cleared before parsing; parseGestureSetting assigns the newly parsed entries.
            gestureEntries = null;
            // The raw bytes are passed as a compact hex string, which the parser upper-cases.
            List<GestureInfo> gestureInfo = parseGestureSetting(HexUtils.bytesToHexCompact(rawData));
            for (GestureInfo info : gestureInfo) {
                KeyMapEntry.leftKeyMaps.add(info);
            }
            listenerMgr.notifyKeyActions(relay ? Role.PARTNER.getId() : Role.AGENT.getId(), true, gestureInfo);
        }
        pendingPackets.get(stageName).setSendState(SendState.Success);
        finished = true;
        failCount = 0;
    }


    /**
     * For each of the five slot keys the checks run in order and each match overwrites, so the
     * last match wins; a key with gestures 0x00 and 0x0A ends as 0x01. Combination rules then
     * override KEY_M, KEY_V, KEY_K and KEY_J, and any key still missing gets 0xD1.
     */
    private void buildKeyMap() {
        if (this.keyCodeMap == null) {
            keyCodeMap = new HashMap<>();
        }
        // Clearing drops codes left from an earlier response.
        keyCodeMap.clear();
        byte[] keysStruct = new byte[]{KeyMapEntry.KEY_I, KeyMapEntry.KEY_J, KeyMapEntry.KEY_M, KeyMapEntry.KEY_K, KeyMapEntry.KEY_V};
        for (int i = 0; i < keysStruct.length; i++) {
            if (hasGesture(keysStruct[i], (short) 0x00)) {
                keyCodeMap.put(keysStruct[i], 0x00);
            }
            if (hasGesture(keysStruct[i], (short) 0x0A)) {
                keyCodeMap.put(keysStruct[i], 0x01);
            }
            if (hasGesture(keysStruct[i], (short) 0x0B)) {
                keyCodeMap.put(keysStruct[i], 0x02);
            }
            if (hasGesture(keysStruct[i], (short) 0x91)) {
                keyCodeMap.put(keysStruct[i], 0x03);
            }
            if (hasGesture(keysStruct[i], (short) 0x90)) {
                keyCodeMap.put(keysStruct[i], 0x05);
            }
            if (hasGesture(keysStruct[i], (short) 0x5A)) {
                keyCodeMap.put(keysStruct[i], 0x06);
            }
            if (hasGesture(keysStruct[i], (short) 0x5B)) {
                keyCodeMap.put(keysStruct[i], 0x07);
            }
            // Both gestures must be present on the same key.
            if (hasGesture(keysStruct[i], (short) 0x53) && hasGesture(keysStruct[i], (short) 0x55)) {
                keyCodeMap.put(keysStruct[i], 0x08);
            }
            if (hasGesture(keysStruct[i], (short) 0x92)) {
                keyCodeMap.put(keysStruct[i], 0x0A);
            }
            if (hasGesture(keysStruct[i], (short) 0x20)) {
                keyCodeMap.put(keysStruct[i], 0xA0);
            }

            if (hasGesture(keysStruct[i], (short) 0x113)) {
                keyCodeMap.put(keysStruct[i], 0xD0);
            }


            if (hasGesture(keysStruct[i], (short) 0x130)) {
                keyCodeMap.put(keysStruct[i], 0xD2);
            }
            if (hasGesture(keysStruct[i], (short) 0x131)) {
                keyCodeMap.put(keysStruct[i], 0xD3);
            }
        }
        // These rules run after the per-key loop so they take precedence. Rules that test KEY_S,
        // KEY_L, KEY_H, KEY_N or KEY_W store under KEY_M or KEY_V; KEY_L and KEY_M share a slot in
        // slotIndex.
        if (hasGesture(KeyMapEntry.KEY_S, (short) 0x21) && hasGesture(KeyMapEntry.KEY_M, (short) 0x22)
                && hasGesture(KeyMapEntry.KEY_N, (short) 0x18)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xA1);
        }
        if (hasGesture(KeyMapEntry.KEY_W, (short) 0x21) && hasGesture(KeyMapEntry.KEY_V, (short) 0x22)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xA1);
        }
        if (hasGesture(KeyMapEntry.KEY_K, (short) 0x104)) {
            keyCodeMap.put(KeyMapEntry.KEY_K, 0xA2);
        }
        if (hasGesture(KeyMapEntry.KEY_J, (short) 0x102)) {
            keyCodeMap.put(KeyMapEntry.KEY_J, 0xA3);
        }
        if (hasGesture(KeyMapEntry.KEY_L, (short) 0x103) && hasGesture(KeyMapEntry.KEY_N, (short) 0x00)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xA4);
        }
        if (hasGesture(KeyMapEntry.KEY_V, (short) 0x103)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xA4);
        }

        if (hasGesture(KeyMapEntry.KEY_S, (short) 0x105) && hasGesture(KeyMapEntry.KEY_M, (short) 0x106)
                && hasGesture(KeyMapEntry.KEY_N, (short) 0x18)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xA5);
        }
        if (hasGesture(KeyMapEntry.KEY_W, (short) 0x105) && hasGesture(KeyMapEntry.KEY_V, (short) 0x106)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xA5);
        }


        if (hasGesture(KeyMapEntry.KEY_L, (short) 0x11A) && hasGesture(KeyMapEntry.KEY_H, (short) 0x11B)
                && hasGesture(KeyMapEntry.KEY_N, (short) 0x00)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xA6);
        }
        if (hasGesture(KeyMapEntry.KEY_V, (short) 0x11A) && hasGesture(KeyMapEntry.KEY_W, (short) 0x11B)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xA6);
        }

        if (hasGesture(KeyMapEntry.KEY_S, (short) 0x120) && hasGesture(KeyMapEntry.KEY_M, (short) 0x121)
                && hasGesture(KeyMapEntry.KEY_N, (short) 0x18)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xA7);
        }
        if (hasGesture(KeyMapEntry.KEY_W, (short) 0x120) && hasGesture(KeyMapEntry.KEY_V, (short) 0x121)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xA7);
        }

        if (hasGesture(KeyMapEntry.KEY_L, (short) 0x123) && hasGesture(KeyMapEntry.KEY_H, (short) 0x124)
                && hasGesture(KeyMapEntry.KEY_N, (short) 0x00)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xA8);
        }
        if (hasGesture(KeyMapEntry.KEY_V, (short) 0x123) && hasGesture(KeyMapEntry.KEY_W, (short) 0x124)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xA8);
        }

        if (hasGesture(KeyMapEntry.KEY_S, (short) 0x10F) && hasGesture(KeyMapEntry.KEY_M, (short) 0x110)
                && hasGesture(KeyMapEntry.KEY_N, (short) 0x18)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xA9);
        }
        if (hasGesture(KeyMapEntry.KEY_W, (short) 0x10F) && hasGesture(KeyMapEntry.KEY_V, (short) 0x110)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xA9);
        }

        // Unlike the other KEY_M combinations, this one has no KEY_N condition.
        if (hasGesture(KeyMapEntry.KEY_L, (short) 0x115) && hasGesture(KeyMapEntry.KEY_H, (short) 0x116)) {
            keyCodeMap.put(KeyMapEntry.KEY_M, 0xAA);
        }
        if (hasGesture(KeyMapEntry.KEY_V, (short) 0x115) && hasGesture(KeyMapEntry.KEY_W, (short) 0x116)) {
            keyCodeMap.put(KeyMapEntry.KEY_V, 0xAA);
        }
        // Keys without any recognized gesture get the default action 0xD1
        List<Byte> unkeyCode = new ArrayList<>();
        // After this pass every one of the five slot keys has an entry.
        for (int i = 0; i < keysStruct.length; i++) {
            boolean isFind = false;
            for (Map.Entry<Byte, Integer> entry : keyCodeMap.entrySet()) {
                // The Byte key is unboxed here, so values are compared, not references.
                if (entry.getKey() == keysStruct[i]) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                unkeyCode.add(keysStruct[i]);
            }
        }
        for (int i = 0; i < unkeyCode.size(); i++) {
            keyCodeMap.put(unkeyCode.get(i), 0xD1);
        }
    }

    /**
     * Returns false when no entries are parsed; otherwise an entry must match both the key id and
     * the gesture id.
     */
    private boolean hasGesture(byte keyId, short gestureId) {
        if (gestureEntries == null || gestureEntries.size() == 0) return false;
        for (int i = 0; i < gestureEntries.size(); i++) {
            if (gestureEntries.get(i).type == keyId && gestureEntries.get(i).keyCode == gestureId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each key owns a pair of slots, odd for one side and even for the other. Relay inverts
     * flipped: KEY_J gives 3 when neither is set and 4 with relay alone. Keys outside the table
     * give -1.
     */
    private int slotIndex(byte keyId) {
        // Determine if the side is flipped
        boolean leftside = false;
        if (relay) {
            // relay mode
            leftside =  !flipped;
        } else {
            leftside =  flipped;
        }

        // Map key IDs to slot positions
        if (keyId == KeyMapEntry.KEY_I) {
             return leftside ? 2 : 1;
        }
        else if (keyId == KeyMapEntry.KEY_J) {
             return leftside ? 4 : 3;
        }
        else if (keyId == KeyMapEntry.KEY_L || keyId == KeyMapEntry.KEY_M) {
             return leftside ? 6 : 5;
        }
        else if (keyId == KeyMapEntry.KEY_K) {
             return leftside ? 8 : 7;
        }
        else if (keyId == KeyMapEntry.KEY_V) {
             return leftside ? 10 : 9;
        }
        return -1;
    }

    /**
     * Five entries in slot-key order, each with action 209.
     */
    private List<GestureInfo> defaultKeyList() {
        List<GestureInfo> gestureInfos = new ArrayList<>();
        byte[] keysStruct = new byte[]{KeyMapEntry.KEY_I, KeyMapEntry.KEY_J, KeyMapEntry.KEY_M, KeyMapEntry.KEY_K, KeyMapEntry.KEY_V};
        for (int i = 0; i < keysStruct.length; i++) {
            gestureInfos.add(new GestureInfo(slotIndex(keysStruct[i]), 209));
        }
        return gestureInfos;
    }

    /**
     * Sets gestureEntries and keyCodeMap as side effects. The returned list follows HashMap
     * iteration order, not key order.
     */
    private List<GestureInfo> parseGestureSetting(String string) {
        logger.d(stageName, "gesture setting string: " + string);
        List<GestureInfo> leftKeyMaps = new ArrayList<>();
        String gestureSetting = string;
        // parse the raw data as a key struct
        this.gestureEntries = KeyMapEntry.parseList(gestureSetting.toUpperCase());
        logger.d(stageName, "parseKeyStruct().");
        this.buildKeyMap();

        if (keyCodeMap == null || keyCodeMap.size() == 0) {
            return leftKeyMaps;
        }
        for (Map.Entry<Byte, Integer> entry : keyCodeMap.entrySet()) {
            leftKeyMaps.add(new GestureInfo(slotIndex(entry.getKey()), entry.getValue()));
        }
        return  leftKeyMaps;
    }
}
