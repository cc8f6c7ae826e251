package com.lorvevel.standin;

import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a headset (the real device can't be had): it answers the RACE frames the SDK sends
 * (05 5A len id payload) from its own state, NV keys, module values, ANC on/off and level, and
 * relays 0x0D01 frames to its partner bud. Replies are 05 5B len id status ..., a relayed reply
 * comes back as 05 5D len 01 0D with the partner's frame inside.
 */
public class StandInHeadset {
    public final Map<Integer, byte[]> nv = new HashMap<>();
    public final Map<Integer, Integer> modules = new HashMap<>();
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    public boolean ancOn = false;
    public int ancLevel = -1;
    public int ancCoefWrites = 0;
    public StandInHeadset partner;

    public List<byte[]> handle(byte[] frame) {
        received.add(frame);
        List<byte[]> replies = new ArrayList<>();
        if (frame.length < 6 || frame[0] != 0x05 || frame[1] != 0x5A) {
            return replies;
        }
        int id = HexUtils.bytePairToInt(frame[5], frame[4]);
        byte[] p = Arrays.copyOfRange(frame, 6, frame.length);
        byte[] reply = answer(id, p);
        if (reply != null) {
            replies.add(frame(0x5B, id, reply));
        }
        return replies;
    }

    /** Reply payload for one request, or null when the device stays silent. */
    protected byte[] answer(int id, byte[] p) {
        switch (id) {
            case 0x0D00: { // available destinations: the partner is type 5
                return partner == null ? new byte[0] : new byte[]{0x05, 0x01};
            }
            case 0x0D01: { // relay to the partner
                if (partner == null) {
                    return new byte[]{(byte) 0xFF};
                }
                byte[] inner = Arrays.copyOfRange(p, 2, p.length);
                for (byte[] r : partner.handle(inner)) {
                    relayed.add(r);
                }
                return null;
            }
            case 0x0A00: { // read NV key: size, then the data
                byte[] data = nv.get(key(p));
                if (data == null) {
                    data = new byte[0];
                }
                return concat(HexUtils.shortToBytes((short) data.length), data);
            }
            case 0x0A01: // write NV key
                nv.put(key(p), Arrays.copyOfRange(p, 2, p.length));
                return new byte[]{0};
            case 0x0A03: // reclaim NV space
            case 0x09FD: // audio path saved
            case 0x0E03: // real-time PEQ subsets
                return new byte[]{0};
            case 0x0900: // set module value
                modules.put(key(p), p[2] & 0xFF);
                return new byte[]{p[0], p[1], 0};
            case 0x0901: { // get module value
                Integer v = modules.get(key(p));
                return new byte[]{p[0], p[1], 0, (byte) (v == null ? 0 : v)};
            }
            case 0x0E06: { // ANC: 0x0A on with level, 0x0B off
                if (p[1] == 0x0A) {
                    ancOn = true;
                    ancLevel = p[2];
                } else if (p[1] == 0x0B) {
                    ancOn = false;
                }
                return new byte[]{0, p[1]};
            }
            case 0x0E14: // ANC coefficients written or restored
                ancCoefWrites++;
                return new byte[]{0, p[1], p[2]};
            default:
                return new byte[]{(byte) 0xFF};
        }
    }

    /** Partner replies waiting to go out wrapped in relay frames. */
    private final List<byte[]> relayed = new ArrayList<>();

    public List<byte[]> respond(byte[] frame) {
        List<byte[]> out = handle(frame);
        for (byte[] r : relayed) {
            out.add(frame(0x5D, 0x0D01, concat(new byte[]{0x05, 0x01}, r)));
        }
        relayed.clear();
        return out;
    }

    public static byte[] frame(int type, int id, byte[] payload) {
        byte[] len = HexUtils.shortToBytes((short) (payload.length + 2));
        byte[] ident = HexUtils.shortToBytes((short) id);
        return concat(new byte[]{0x05, (byte) type, len[0], len[1], ident[0], ident[1]}, payload);
    }

    static int key(byte[] p) {
        return HexUtils.bytePairToInt(p[1], p[0]);
    }

    static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    public int framesWithId(int id) {
        int n = 0;
        synchronized (received) {
            for (byte[] f : received) {
                if (f.length >= 6 && HexUtils.bytePairToInt(f[5], f[4]) == id) {
                    n++;
                }
            }
        }
        return n;
    }
}
