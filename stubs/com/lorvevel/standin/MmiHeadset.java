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
 * 0x2C83 reads it back after the echoed sub-command), the seal check (0x0E13, a 0x5D notification
 * with its and its partner's seal from seal), share mode (0x1101 sets it, 0x1401 reads it), auto
 * play/pause (0x2C10 sets it, 0x2C11 reads it) and environment detection and user-unaware (0x0E17 by
 * type: 0 or 1 sets it, 2 reads it), the environment detection info (0x0E15: gains, that detection
 * as the result, statuses). The ANC user trigger on 0x0E13 (02 then its step: 0x5D with 0F and the
 * step echoed) and its data on 0x0E16 (request echoed, two bytes, then: the ear-canal compensation
 * held; for a record, 0x5B started then 0x5D done, each with the packet count and size of the
 * recording held; for a fetch, that packet of it). When silent it takes frames and answers none.
 */
public class MmiHeadset extends StandInHeadset {
    public int battery = 80;
    public String firmwareVersion = "1.0.0";
    public byte[] findMe;
    public byte[] keyActions = new byte[0];
    public volatile boolean silent = false;
    public final java.util.Map<Integer, byte[]> settings = new java.util.HashMap<>();
    /** The seal check's results: its own and its partner's. */
    public byte[] seal = {1, 1};
    /** Share mode: 0 normal, 1 preparing, 2 sharing. */
    public byte shareMode = 0;
    public byte autoPlay = 0;
    /** On (1) or off (0) by type: 2 user-unaware, 3 environment detection. */
    public final java.util.Map<Byte, Byte> detection = new java.util.HashMap<>();
    /** Environment detection info: left and right gain in hundredths, left and right status. */
    public short[] environmentGain = {0, 0};
    public short[] environmentStatus = {0, 0};
    /** Ear-canal compensation: its status (1 once tested), the compensation filter, the default filter. */
    public byte[] earCanal = {1, 3, 1};
    /** The user trigger's recordings as the headset sends them (type, length, value): Pz, then Sz. */
    public byte[][] recorded = {
            concat(concat(record(1, new byte[]{0, 0, 1, 0}), record(3, samples(200))), record(4, new byte[2])),
            concat(record(5, samples(200)), record(6, new byte[2]))};
    private static final int PACKET = 128;

    {
        settings.put(0x0001, new byte[4]); // auto power-off: enabled and timeout, two bytes each, off
    }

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
                case 0x0E13: { // seal check: result at byte 7, the seals at bytes 19 and 20; user trigger: 0F, step
                    received.add(frame);
                    byte[] result = new byte[15];
                    boolean trigger = frame[6] == 2;
                    result[13] = trigger ? 0x0F : seal[0];
                    result[14] = trigger ? frame[7] : seal[1];
                    replies.add(frame(0x5D, id, result));
                    return replies;
                }
                case 0x0E16: { // 02 03 00, then 2 (ear canal), 0 (record) or 1 (fetch), which, packet
                    received.add(frame);
                    byte[] p = Arrays.copyOfRange(frame, 6, frame.length);
                    byte[] head = concat(concat(new byte[]{0}, p), new byte[2]);
                    if (p[3] == 2) {
                        replies.add(frame(0x5D, id, concat(head, earCanal)));
                        return replies;
                    }
                    byte[] data = recorded[p[4]];
                    if (p[3] == 0) {
                        byte[] size = {(byte) ((data.length + PACKET - 1) / PACKET), (byte) data.length, (byte) (data.length >> 8)};
                        replies.add(frame(0x5B, id, concat(head, size)));
                        replies.add(frame(0x5D, id, concat(head, size)));
                    } else {
                        int from = (p[5] - 1) * PACKET;
                        replies.add(frame(0x5D, id, concat(head, Arrays.copyOfRange(data, from, Math.min(data.length, from + PACKET)))));
                    }
                    return replies;
                }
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
            case 0x1101: { // share mode: B6 goes into sharing (2) or back out, B5 into preparing (1) or out
                if (p[0] != (byte) 0xB6 && p[0] != (byte) 0xB5) {
                    return super.answer(id, p);
                }
                byte to = (byte) (p[0] == (byte) 0xB6 ? 2 : 1);
                shareMode = shareMode == to ? 0 : to;
                return new byte[]{0};
            }
            case 0x1401:
                return new byte[]{0, shareMode};
            case 0x2C10:
                autoPlay = p[0];
                return new byte[]{0};
            case 0x2C11: // the state alone, in the status byte
                return new byte[]{autoPlay};
            case 0x0E17:
                if (p[1] != 2) {
                    detection.put(p[0], p[1]);
                }
                return new byte[]{0, p[0], detection.getOrDefault(p[0], (byte) 0)};
            case 0x0E15:
                return concat(concat(new byte[]{0, p[0]}, HexUtils.shortsToBytes(environmentGain)),
                        concat(new byte[]{detection.getOrDefault((byte) 3, (byte) 0)}, HexUtils.shortsToBytes(environmentStatus)));
            default:
                return super.answer(id, p);
        }
    }

    private static byte[] record(int type, byte[] value) {
        return concat(new byte[]{(byte) type, (byte) value.length, (byte) (value.length >> 8)}, value);
    }

    /** A recorded signal: a plain ramp. */
    private static byte[] samples(int n) {
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) i;
        }
        return out;
    }
}
