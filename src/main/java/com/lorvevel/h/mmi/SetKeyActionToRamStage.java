/*
 * Writes gesture-to-action settings to RAM with command 2570. send turns KeyAction.pendingEntries
 * into concatenated eight-byte entries through buildKeyActions. buildKeyActions keeps only the
 * gestures for one side, and keyActionString encodes each one: keyTypeCode picks the key type from
 * the gesture id, and the action id picks the code. If no gesture is selected, one entry of type
 * TYPE_NONE, code 0 and value 0 is sent instead. onResponse passes the status to the manager under
 * AGENT or PARTNER and marks the packet.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.h.keys.KeyAction;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;

public class SetKeyActionToRamStage extends BaseCommand {

    /**
     * Kept in a field so that the relay subclass can fill it with the same builder before
     * wrapping.
     */
    protected byte[] payload;

    public SetKeyActionToRamStage(MmiManager manager) {
        super(manager);
        this.name="MmiStageSetKeyActionToRam";
        this.commandId =2570;
        this.packetType = (byte) 0x5B;
    }

    @Override
    public void send() {

        payload = buildKeyActions( KeyAction.pendingEntries);
        Packet s = new Packet((byte) 0x5A, 2570,payload);
        this.queue.offer(s);
        sentPackets.put(name,s);
    }

    /**
     * Gestures come in pairs that share a key type: 1-2 map to TYPE_ZERO, 3-4 to TYPE_5, 5-6 to
     * TYPE_3 and 7-8 to TYPE_6; any other id yields 0xFF, which is still encoded as the type.
     */
    private byte keyTypeCode( int keyType) {
        byte kType;

        switch (keyType) {
            case (byte) 0x01:
            case (byte) 0x02:
                kType = KeyAction.TYPE_ZERO;
                break;

            case (byte) 0x03:
            case (byte) 0x04:
                kType = KeyAction.TYPE_5;
                break;

            case (byte) 0x05:
            case (byte) 0x06:
                kType = KeyAction.TYPE_3;
                break;

            case (byte) 0x07:
            case (byte) 0x08:
                kType = KeyAction.TYPE_6;
                break;


            default:
                kType = (byte) 0xFF;

        }
        return kType;
    }
    /**
     * Returns one 16-character entry, or an empty string for an action id not listed (such as 4 or
     * 9), in which case that gesture adds nothing. Example: gesture 3 with action 1 gives type
     * 0x05 and code 0x0A, so the entry is 05 00 0A 00 78 07 01 01 when the group is 0x00.
     */
    protected String keyActionString(int keyId, int actionId) {
        byte kType = keyTypeCode(keyId);


        String wstring = "";

        switch (actionId) {
            case 0:
                wstring = wstring + new KeyAction(kType,(short)0).encode();
                break;

            case 1:
                wstring = wstring + new KeyAction(kType, (short)0x0A).encode();
                break;

            case 2:
                wstring = wstring + new KeyAction(kType, (short)0x0B).encode();
                break;

            case 3:
                wstring = wstring + new KeyAction(kType, (short)0x94).encode();
                break;

            case 5:
                wstring = wstring + new KeyAction(kType, (short)0x8B).encode();
                break;

            case 6:
                wstring = wstring + new KeyAction(kType, (short)0x5A).encode();
                break;

            case 7:
                wstring = wstring + new KeyAction(kType, (short)0x5B).encode();
                break;

            case 8:
                wstring = wstring + new KeyAction(kType, (short)0x53).encode();
                break;

            case 10:
                wstring = wstring + new KeyAction(kType, (short)0xBD).encode();
                break;

            case 160:
                wstring = wstring + new KeyAction(kType, (short)0x33).encode();
                break;

            case 208:
                wstring = wstring + new KeyAction(kType, (short)0x61).encode();
                break;



        }
        return wstring;

    }

    protected byte[] buildKeyActions(List<GestureInfo> li) {
        String ret = "";

        // only gestures of this side (by the parity of the gesture id) are sent
        for (int i = 0; i < li.size(); i++) {
            GestureInfo kg = li.get(i);
            if (!relay) {
                // Direct stage: with partner false, odd gesture ids are kept; with partner true,
                // even ids are kept. For gestures 1 and 2 with partner false, only gesture 1 is
                // sent.
                if ((partner && kg.getGestureId() % 2 == 0) || (!partner && kg.getGestureId() % 2 == 1)) {
                    ret = ret + keyActionString( kg.getGestureId(),kg.getActionId());
                }
            } else{
                // The relay stage flips the parity, so for gestures 1 and 2 with partner false it
                // sends gesture 2.
                if ((!partner && kg.getGestureId() % 2 == 0) || (partner && kg.getGestureId() % 2 == 1)) {
                    ret = ret + keyActionString( kg.getGestureId(),kg.getActionId());
                }
            }


        }

        // The filler entry keeps the payload from ever being empty.
        if (ret.isEmpty()) {
            ret = ret + new KeyAction(KeyAction.TYPE_NONE,(short)0,0).encode();
        }

        // The payload is 8 bytes for each entry, for example 16 bytes for two selected gestures.
        return HexUtils.hexStringToBytes(ret);
    }

    @Override
    public void onResponse(int cmdId, byte[] eventpacket, byte status,int payloadOff) {
        logger.d(name,"MmiStageSetKeyActionToRam "+(relay?"Relay":"")+" resp packet: "+ HexUtils.bytesToHex(eventpacket));
        // Compared with the literal 2570 rather than commandId, so the relay subclass, whose
        // commandId is 3329, still accepts its responses.
        if (cmdId != 2570) {
            return;
        }
        Packet s = sentPackets.get(name);

        // The raw status goes to the manager before the send state changes, whatever its value.
        this.manager.onKeyActionSet((relay?Role.PARTNER:Role.AGENT).getId(),status);
        if (status == (byte) 0x00) {
            s.setSendState(SendState.Success);
            success = true;
            resultCode = 0;
        }else{
            s.setSendState(SendState.NotSend);
        }


    }
}
