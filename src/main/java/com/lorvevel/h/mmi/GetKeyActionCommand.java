/*
 * Reads key action settings and reports them to the listener as GestureInfo pairs of key index and
 * action code. They are tagged PARTNER when relay is set and AGENT otherwise. A response of six
 * bytes or fewer yields a default list that gives every key action 0xD1. A longer response loses
 * its six-byte header, is hex-encoded, and is parsed by KeyAction.parseAll into keyActions.
 * buildKeyIndexMap then scans keyActions to choose one action code per key, and getKeyIndex turns
 * each key into an output index based on relay and partner.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.h.keys.KeyAction;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the key-action setting and reports it as GestureInfo entries. Every response also appends
 * these to the static KeyAction.entries, which nothing here clears.
 */
public class GetKeyActionCommand extends BaseCommand {

    /**
     * Replaced on each parsed response and read by containsKey and containsKeyAt; when null or
     * empty, both return false.
     */
    private List<KeyAction> keyActions = new ArrayList<>();
    /**
     * Holds one action code per key; it is cleared and refilled on every parse.
     */
    private HashMap<Byte, Integer> keyIndexMap = new HashMap<>();

    public GetKeyActionCommand(MmiManager manager) {
        super(manager);
        name = "MmiStageGetKeyActionFromRam";
        commandId = 0x0A0B;
        category = 0x5D;
    }

    @Override
    public void buildPacket() {
        Packet packet = new Packet((byte) 0x5A, commandId);
        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        logger.d(name, "MmiStageGetKeyActionFromRam " + (relay ? "Relay" : "") +
                " resp packet: " + HexUtils.bytesToHex(bytes));

        // Compares with the literal 0x0A0B rather than commandId, which the relay subclass changes
        // to 0x0D01. Events with any other ID return before the packet is touched.
        if (eventId != 0x0A0B) {
            return;
        }

        // Six bytes or fewer means nothing follows the header, so the default actions are reported
        // instead.
        if (bytes.length <= 6) {
            logger.d(name, "It doesn't exist key action setting.");
            List<GestureInfo> keyInfo = buildDefaultActions();
            for (GestureInfo gestureInfo : keyInfo) {
                KeyAction.entries.add(gestureInfo);
            }
            listener.notifyKeyActions((relay ? Role.PARTNER : Role.AGENT).getId(), true, keyInfo);
        } else {
            // Drops the six-byte header; for example, a 10-byte response leaves a 4-byte payload
            // copied from offset 6.
            byte[] payload = new byte[bytes.length - 6];
            System.arraycopy(bytes, 6, payload, 0, bytes.length - 6);

            // KeyStruct
            keyActions = null;
            // The compact hex string is upper-cased inside parseGestureSetting before
            // KeyAction.parseAll sees it.
            String data = HexUtils.bytesToHexCompact(payload);
            List<GestureInfo> gestureInfo = parseGestureSetting(data);
            for (GestureInfo info : gestureInfo) {
                KeyAction.entries.add(info);
            }
            listener.notifyKeyActions((relay ? Role.PARTNER : Role.AGENT).getId(), true, gestureInfo);
        }

        // Both branches reach this point, so the packet is marked Success whenever the event ID
        // matches.
        Packet packet = packetMap.get(name);
        packet.setSendState(SendState.Success);
        success = true;
        resultCode = 0;
    }

    /**
     * True when any parsed entry has this type and code, whatever its value.
     */
    private boolean containsKey(byte type, short code) {
        if (keyActions == null || keyActions.size() == 0) {
            return false;
        }
        for (int i = 0; i < keyActions.size(); i++) {
            if (keyActions.get(i).type == type && keyActions.get(i).code == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as containsKey, but the entry's value must also equal index.
     */
    private boolean containsKeyAt(byte type, short code, int index) {
        if (keyActions == null || keyActions.size() == 0) {
            return false;
        }
        for (int i = 0; i < keyActions.size(); i++) {
            if (keyActions.get(i).type == type && keyActions.get(i).code == code &&
                    keyActions.get(i).value == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds keyIndexMap from keyActions so that each of the four keys ends up with exactly one
     * action code.
     */
    private void buildKeyIndexMap() {
        if (keyIndexMap == null) {
            keyIndexMap = new HashMap<>();
        }
        keyIndexMap.clear();

        byte[] gestureList = new byte[] { KeyAction.KEY_PRIMARY, KeyAction.KEY_SECONDARY, KeyAction.KEY_TERTIARY, KeyAction.KEY_QUATERNARY };

        // Later matches overwrite earlier ones, so each key keeps the code of the last rule that
        // matches. For example, a key with entries for codes 10 and 97 ends with 0xD0. Only the
        // code-0 rule also checks the value, against KeyAction.bitMaskFor(0).
        for (int j = 0; j < 4; j++) {
            if (containsKeyAt(gestureList[j], (short) 0, KeyAction.bitMaskFor((short) 0))) {
                keyIndexMap.put(gestureList[j], 0);
            }

            if (containsKey(gestureList[j], (short) 10)) {
                keyIndexMap.put(gestureList[j], 1);
            }
            if (containsKey(gestureList[j], (short) 11)) {
                keyIndexMap.put(gestureList[j], 2);
            }
            if (containsKey(gestureList[j], (short) 148)) {
                keyIndexMap.put(gestureList[j], 3);
            }
            if (containsKey(gestureList[j], (short) 139)) {
                keyIndexMap.put(gestureList[j], 5);
            }
            if (containsKey(gestureList[j], (short) 90)) {
                keyIndexMap.put(gestureList[j], 6);
            }
            if (containsKey(gestureList[j], (short) 91)) {
                keyIndexMap.put(gestureList[j], 7);
            }
            if (containsKey(gestureList[j], (short) 189)) {
                keyIndexMap.put(gestureList[j], 10);
            }
            if (containsKey(gestureList[j], (short) 83)) {
                keyIndexMap.put(gestureList[j], 8);
            }
            if (containsKey(gestureList[j], (short) 51)) {
                keyIndexMap.put(gestureList[j], 0xA0);
            }
            if (containsKey(gestureList[j], (short) 97)) {
                keyIndexMap.put(gestureList[j], 0xD0);
            }
        }

        // Keys without a recognised action fall back to 0xD1.
        List<Byte> newGestureList = new ArrayList<>();
        for (int j = 0; j < 4; j++) {
            boolean isFound = false;
            Set<Map.Entry<Byte, Integer>> entrySet = keyIndexMap.entrySet() ;
            for (Map.Entry<Byte, Integer> entry : entrySet) {
                // entry.getKey() is a Byte that is unboxed for this comparison, so the byte values
                // are compared, not references.
                if (entry.getKey() == gestureList[j]) {
                    isFound = true;
                    break;
                }
            }
            // Keys with no matching rule are gathered here and given 0xD1 after the scan.
            if (!isFound) {
                newGestureList.add(gestureList[j]);
            }
        }

        for (int i = 0; i < newGestureList.size(); i++) {
            keyIndexMap.put(newGestureList.get(i), 0xD1);
        }
    }

    /**
     * Maps a key to an output index from 1 to 8, odd for this side and even for the other. relay
     * inverts partner: KEY_SECONDARY gives 3 when relay and partner are equal and 4 when exactly
     * one is set. Any other key gives -1.
     */
    private int getKeyIndex(byte key) {
        boolean isPartner;
        if (relay) {
            isPartner = !partner;
        } else {
            isPartner = partner;
        }
        
        if (key == KeyAction.KEY_PRIMARY) {
            return isPartner? 2 : 1;
        } else if (key == KeyAction.KEY_SECONDARY) {
            return isPartner? 4 : 3;
        } else if (key == KeyAction.KEY_TERTIARY) {
            return isPartner? 6 : 5;
        } else if (key == KeyAction.KEY_QUATERNARY) {
            return isPartner? 8 : 7;
        } else {
            return -1;
        }
    }

    /**
     * Builds the fallback list, one entry per key in KEY_NAME order, each pairing that key's index
     * with action 0xD1.
     */
    private List<GestureInfo> buildDefaultActions() {
        List<GestureInfo> list = new ArrayList<>();
        final byte[] KEY_NAME = new byte[] { KeyAction.KEY_PRIMARY, KeyAction.KEY_SECONDARY, KeyAction.KEY_TERTIARY, KeyAction.KEY_QUATERNARY };
        int ACTION_USER_DEFINED = 0xD1;
        int out_content, in_content;

        for (int i=0; i<KEY_NAME.length; i++) {
            in_content = ACTION_USER_DEFINED;
            out_content = getKeyIndex(KEY_NAME[i]);
            GestureInfo gestureInfo = new GestureInfo(out_content, in_content);
            list.add(gestureInfo);
        }

        return list;
    }

    /**
     * Parses the string into keyActions, rebuilds keyIndexMap, and emits one GestureInfo per map
     * entry. The list follows HashMap iteration order, not key order.
     */
    private List<GestureInfo> parseGestureSetting(String gesture) {
        logger.d(name, "gesture setting string: " + gesture);
        List<GestureInfo> list = new ArrayList<>();

        keyActions = KeyAction.parseAll(gesture.toUpperCase());
        logger.d(this.name, "parseKeyStruct().");
        buildKeyIndexMap();

        if (keyIndexMap == null || keyIndexMap.size() == 0) {
            return list;
        }

        for (Map.Entry<Byte, Integer> entry : keyIndexMap.entrySet()) {
            GestureInfo gestureInfo = new GestureInfo(getKeyIndex(entry.getKey()), entry.getValue());
            list.add(gestureInfo);
        }
        return list;
    }
}
