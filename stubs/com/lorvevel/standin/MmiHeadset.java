package com.lorvevel.standin;

import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a headset's MMI side (the real device can't be had). On top of StandInHeadset's NV
 * keys, module values and relays, it answers from its own state: battery level (0x0CD6, a 0x5D
 * notification: status, role, level), firmware version (0x1C07, 0x5D: status, function 1, length,
 * text), find my buds (0x2C01, kept in findMe) and the key actions in RAM (0x0A0A writes them, a
 * 0x0A0B read returns them in a 0x5D notification), and settings by sub-command (0x2C82 sets one,
 * 0x2C83 reads it back after the echoed sub-command). When silent it takes frames and answers none.
 */
public class MmiHeadset extends StandInHeadset {
    public int battery = 80;
    public String firmwareVersion = "1.0.0";
    public byte[] findMe;
    public byte[] keyActions = new byte[0];
    public volatile boolean silent = false;
    public final java.util.Map<Integer, byte[]> settings = new java.util.HashMap<>();

    @Override
    public List<byte[]> handle(byte[] frame) {
        if (silent) {
            received.add(frame);
            return new ArrayList<>();
        }
        if (frame.length >= 6 && frame[0] == 0x05 && frame[1] == 0x5A) {
            int id = HexUtils.bytePairToInt(frame[5], frame[4]);
            List<byte[]> replies = new ArrayList<>();
            switch (id) {
                case 0x0CD6:
                    received.add(frame);
                    replies.add(frame(0x5D, id, new byte[]{0, 0, (byte) battery}));
                    return replies;
                case 0x1C07: {
                    received.add(frame);
                    byte[] text = firmwareVersion.getBytes();
                    byte[] head = new byte[]{0, 1, 0, (byte) text.length};
                    replies.add(frame(0x5D, id, concat(head, text)));
                    return replies;
                }
                case 0x0A0B:
                    received.add(frame);
                    replies.add(frame(0x5D, id, keyActions));
                    return replies;
                default:
                    break;
            }
        }
        return super.handle(frame);
    }

    @Override
    protected byte[] answer(int id, byte[] p) {
        switch (id) {
            case 0x2C01:
                findMe = p;
                return new byte[]{0};
            case 0x0A0A:
                keyActions = Arrays.copyOf(p, p.length);
                return new byte[]{0};
            case 0x2C82:
                settings.put(key(p), Arrays.copyOfRange(p, 2, p.length));
                return new byte[]{0, p[0], p[1]};
            case 0x2C83: {
                byte[] value = settings.get(key(p));
                return concat(new byte[]{0, p[0], p[1]}, value == null ? new byte[]{0} : value);
            }
            default:
                return super.answer(id, p);
        }
    }
}
