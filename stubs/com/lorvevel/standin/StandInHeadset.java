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
 * (05 5A len id payload) from its own state, NV keys, module values, ANC on/off and level, two FOTA
 * partitions in flash (erase by 4 KB block, program by 256-byte page, integrity check, FOTA state,
 * commit), and relays 0x0D01 frames to its partner bud. Replies are 05 5B len id status ..., a
 * relayed reply comes back as 05 5D len 01 0D with the partner's frame inside.
 */
public class StandInHeadset {
    public final Map<Integer, byte[]> nv = new HashMap<>();
    public final Map<Integer, Integer> modules = new HashMap<>();
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    public boolean ancOn = false;
    public int ancLevel = -1;
    public int ancGain = 0;
    public int ancCoefWrites = 0;
    public StandInHeadset partner;

    public static final int FOTA_START = 0x00200000;
    public static final int FOTA_SIZE = 0x00080000;
    /** Its partition table (0x1C00) lists two partitions, by default the second right after the first. */
    public static final int PARTITIONS = 2;
    public static final int BLOCK = 0x1000;
    public static final int PAGE = 0x100;
    public final byte[] flash = new byte[PARTITIONS * FOTA_SIZE];
    public final boolean[] erasedBlocks = new boolean[PARTITIONS * FOTA_SIZE / BLOCK];
    /** Pages programmed since the transaction started, and whether one went onto unerased flash. */
    public final java.util.BitSet programmed = new java.util.BitSet();
    public boolean programFault = false;
    /** Page address whose write the flash silently loses (a failing flash cell); -1 for none. */
    public int losePageAt = -1;
    public int fotaState = 0xFFFF;
    public boolean committed = false;
    /**
     * Set when it restarts, after a commit or a detach-and-reset: its link drops and it comes back
     * running what it holds (BluetoothStandIn serves it again and clears this).
     */
    public volatile boolean rebooting = false;
    /**
     * Where its partition table puts partitions 0 and 1; a headset that stages its file system in
     * the FOTA partition gives both one start.
     */
    public final int[] partitionStart = {FOTA_START, FOTA_START + FOTA_SIZE};
    public int battery = 90;
    public String version = "1.0.0";

    /**
     * Commands whose answer comes as a notification (type 5D) once the device has done them; the
     * chip families differ, so a test can change it.
     */
    public final java.util.Set<Integer> notified = new java.util.HashSet<>(Arrays.asList(0x1C00, 0x1C01,
            0x1C03, 0x1C04, 0x1C11, 0x1C06, 0x1C07, 0x1C08, 0x1C09, 0x1C0A, 0x0430, 0x0404, 0x0431, 0x0433, 0x0CD6));

    public List<byte[]> handle(byte[] frame) {
        received.add(frame);
        List<byte[]> replies = new ArrayList<>();
        // 5A asks for an answer, 5C is done without one
        if (frame.length < 6 || frame[0] != 0x05 || (frame[1] != 0x5A && frame[1] != 0x5C)) {
            return replies;
        }
        int id = HexUtils.bytePairToInt(frame[5], frame[4]);
        byte[] p = Arrays.copyOfRange(frame, 6, frame.length);
        byte[] reply = answer(id, p);
        if (reply != null && frame[1] == 0x5A) {
            replies.add(frame(notified.contains(id) ? 0x5D : 0x5B, id, reply));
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
                if (inner.length >= 6 && HexUtils.bytePairToInt(inner[5], inner[4]) == 0x1C05) {
                    fota(0x1C05, inner); // the pair resets together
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
            case 0x0A03: // reclaim NV space: answers 1, the space reclaimed
                return new byte[]{1};
            case 0x0A09: // reload an NV key into use
            case 0x09FD: // audio path saved
            case 0x0E03: // real-time PEQ subsets
                return new byte[]{0};
            case 0x0900: // set module value
                modules.put(key(p), p[2] & 0xFF);
                return new byte[]{p[0], p[1], 0};
            case 0x0901: { // get module value: module id, status, the value in two bytes
                if (key(p) == 5) { // ANC: the filter on (0 when off), then the gain in hundredths
                    return new byte[]{p[0], p[1], 0, (byte) (ancOn ? ancLevel : 0), (byte) ancGain, (byte) (ancGain >> 8)};
                }
                int v = modules.getOrDefault(key(p), 0);
                return new byte[]{p[0], p[1], 0, (byte) v, (byte) (v >> 8)};
            }
            case 0x0E06: { // ANC: 0x0A on with level, 0x0B off, 0x0F gain (answered with the gain held)
                if (p[1] == 0x0A) {
                    ancOn = true;
                    ancLevel = p[2];
                } else if (p[1] == 0x0B) {
                    ancOn = false;
                } else if (p[1] == 0x0F) {
                    ancGain = (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
                    return new byte[]{0, p[1], (byte) ancGain, (byte) (ancGain >> 8)};
                }
                return new byte[]{0, p[1]};
            }
            case 0x0E14: // ANC coefficients written or restored
                ancCoefWrites++;
                return new byte[]{0, p[1], p[2]};
            default:
                return fota(id, p);
        }
    }

    private static int le(byte[] p, int at) {
        return (p[at] & 0xFF) | (p[at + 1] & 0xFF) << 8 | (p[at + 2] & 0xFF) << 16 | (p[at + 3] & 0xFF) << 24;
    }

    private byte[] fota(int id, byte[] p) {
        switch (id) {
            case 0x1C00: { // partition info: index, flag, mode, start and size
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0);
                out.write(p[0]);
                for (int i = 0; i < p[0]; i++) {
                    out.write(p[1 + 2 * i]);
                    out.write(p[2 + 2 * i]);
                    out.write(0);
                    out.write(HexUtils.intToBytes(partitionStart[p[2 + 2 * i]]), 0, 4);
                    out.write(HexUtils.intToBytes(FOTA_SIZE), 0, 4);
                }
                return out.toByteArray();
            }
            case 0x1C07: // version: filter type 1, info type, length, text; or asked by role: role, length, text
            case 0x1C09: {
                byte[] text = version.getBytes();
                if (p.length == 1) {
                    return concat(new byte[]{0, p[0], (byte) text.length}, text);
                }
                return concat(new byte[]{0, 1, 0, (byte) text.length}, text);
            }
            case 0x0CD6: // battery
                return new byte[]{0, 0, (byte) battery};
            case 0x1C04: { // FOTA state of each asked entry, or the device's alone
                byte[] state = HexUtils.shortToBytes((short) fotaState);
                if (p.length == 0) {
                    return new byte[]{0, state[0], state[1]};
                }
                return new byte[]{0, 1, (byte) 0xFF, state[0], state[1]};
            }
            case 0x1C06: // write FOTA state: the state alone, or count, index and state
                fotaState = p.length == 2 ? HexUtils.bytePairToInt(p[1], p[0]) : HexUtils.bytePairToInt(p[3], p[2]);
                return new byte[]{0};
            case 0x1C0A: // transaction start: nothing programmed yet
                programmed.clear();
                programFault = false;
                return new byte[]{0};
            case 0x0433: { // erase status, one bit per 4 KB block of the range
                int start = le(p, 1) - FOTA_START;
                int blocks = le(p, 5) / BLOCK;
                byte[] bits = new byte[(blocks + 7) / 8];
                for (int i = 0; i < blocks; i++) {
                    if (erasedBlocks[start / BLOCK + i]) {
                        bits[i / 8] |= 1 << (i % 8);
                    }
                }
                return concat(concat(new byte[]{0}, Arrays.copyOfRange(p, 0, 9)), bits);
            }
            case 0x0431: { // compare the range with a SHA-256
                int start = le(p, 1) - FOTA_START;
                int len = le(p, 5);
                byte[] digest;
                try {
                    digest = java.security.MessageDigest.getInstance("SHA-256")
                            .digest(Arrays.copyOfRange(flash, start, start + len));
                } catch (Exception e) {
                    return new byte[]{(byte) 0xFF};
                }
                boolean same = Arrays.equals(digest, Arrays.copyOfRange(p, 9, 41));
                return concat(concat(new byte[]{0}, Arrays.copyOfRange(p, 0, 5)), new byte[]{(byte) (same ? 0 : 1)});
            }
            case 0x0430: // lock / unlock
            case 0x1C08: // FOTA start
            case 0x0E01: // suspend DSP
            case 0x0E02: // resume DSP
            case 0x1C03: // stop
                return new byte[]{0};
            case 0x0404: { // erase: storage, length, address (echoed at the end); or partition entries
                if (p.length == 9) {
                    int at = le(p, 5) - FOTA_START;
                    Arrays.fill(flash, at, at + le(p, 1), (byte) 0xFF);
                    for (int a = at; a < at + le(p, 1); a += BLOCK) {
                        erasedBlocks[a / BLOCK] = true;
                    }
                    return concat(new byte[]{0, 0, 0, 0, 0, 0}, Arrays.copyOfRange(p, 5, 9));
                }
                int start = le(p, 3) - FOTA_START;
                int len = le(p, 7);
                for (int a = start; a < start + len; a += BLOCK) {
                    Arrays.fill(flash, a, a + BLOCK, (byte) 0xFF);
                    erasedBlocks[a / BLOCK] = true;
                }
                return concat(new byte[]{0}, Arrays.copyOfRange(p, 0, 7));
            }
            case 0x0402: { // program pages (index, address, 256 bytes); answers the addresses written
                int count = p[1];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0);
                out.write(0);
                out.write(count);
                for (int i = 0; i < count; i++) {
                    int at = 2 + i * 261;
                    int addr = le(p, at + 1);
                    int off = addr - FOTA_START;
                    if (addr != losePageAt) {
                        if (!erasedBlocks[off / BLOCK]) {
                            programFault = true;
                        }
                        System.arraycopy(p, at + 5, flash, off, PAGE);
                        programmed.set(off / PAGE);
                    }
                    out.write(p, at + 1, 4);
                }
                return out.toByteArray();
            }
            case 0x1C01: { // integrity: in each partition, the pages written since the transaction began, no gap
                boolean whole = !programmed.isEmpty() && !programFault;
                for (int part = 0; part < PARTITIONS; part++) {
                    java.util.BitSet pages = programmed.get(part * FOTA_SIZE / PAGE, (part + 1) * FOTA_SIZE / PAGE);
                    whole &= pages.isEmpty() || pages.nextClearBit(pages.nextSetBit(0)) >= pages.length();
                }
                return new byte[]{(byte) (whole ? 0 : 0x01), 0};
            }
            case 0x1C02: // commit: the new image runs after the reboot
            case 0x1C11: // commit of a pair
                committed = true;
                fotaState = 0x0101;
                rebooting = true;
                return new byte[]{0};
            case 0x1C05: // detach and reset: it reboots into what it holds, FOTA state cleared, without answering
                fotaState = 0xFFFF;
                rebooting = true;
                return null;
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
