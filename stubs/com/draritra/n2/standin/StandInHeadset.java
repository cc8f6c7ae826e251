package com.draritra.n2.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the headset, a device that can't be had here. It is a plain pair of earbuds with a
 * charging box that answers the frames the app writes: on the SPP link the 0x11-headed frames of
 * BtCommand (and the raw AA 00 battery request) and the SoundID SDK's AA 01 characteristic frames,
 * on the BLE UART link the CmdContent frames. Device info and battery come from its fields; each
 * setting answers with the value the app last set. Answers to BtCommand and CmdContent frames
 * carry the 0x01 header the app's parsers read: [2-3] command, [4-5] payload length, [6-7] the
 * request's sequence, [8] XOR of bytes 0-7, then the payload.
 */
public class StandInHeadset {

    public String name = "Stand-in Buds";
    public int leftBattery = 80;
    public int rightBattery = 70;
    public int boxBattery = 50;
    /** Firmware version, one decimal part per byte read as hex text: 1.2.10. */
    public byte[] version = {0x01, 0x02, 0x10};

    /** SPP settings (BtCommand): set command, query command. */
    private static final int[][] SPP_SETTINGS = {
            {0x5E, 0x5F}, {0x60, 0x61}, {0x62, 0x63}, {0x64, 0x65}, {0x66, 0x67}, {0x69, 0x6A},
            {0x6B, 0x6C}, {0x6D, 0x6E}, {0x3B, 0x3C}, {0x6F, 0x70}, {0x74, 0x75}, {0x76, 0x77},
            {0x78, 0x79}, {0x80, 0x81}, {0x82, 0x83}, {0x84, 0x85}};
    /** UART settings (CmdContent): set command, query command. */
    private static final int[][] UART_SETTINGS = {
            {90, 91}, {92, 93}, {95, 97}, {99, 98}, {0x64, 0x65}, {0x66, 0x67}};

    /** The serial number the handshake (0x4D) carries. */
    private static final byte[] SERIAL = {0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
    private final Map<Integer, Integer> sppValues = new HashMap<>();
    private final Map<Integer, Integer> uartValues = new HashMap<>();
    private final List<byte[]> received = new ArrayList<>();
    private volatile OutputStream toApp;

    /** Frames the app wrote, in order. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    /** Value the app last set with an SPP set command, or null. */
    public synchronized Integer sppValue(int setCommand) {
        return sppValues.get(setCommand);
    }

    /** Value the app last set with a UART set command, or null. */
    public synchronized Integer uartValue(int setCommand) {
        return uartValues.get(setCommand);
    }

    /**
     * Serves one SPP link on its own thread: reads the app's frames from fromApp and writes the
     * answers to toApp, until either stream fails or disconnect() runs.
     */
    public void serve(final InputStream fromApp, final OutputStream toApp) {
        this.toApp = toApp;
        Thread thread = new Thread(() -> {
            try {
                byte[] frame;
                while ((frame = readFrame(fromApp)) != null) {
                    byte[] answer = answerSpp(frame);
                    if (answer != null) {
                        toApp.write(answer);
                        toApp.flush();
                    }
                }
            } catch (IOException e) {
                // the link is gone
            }
        }, "stand-in-headset");
        thread.setDaemon(true);
        thread.start();
    }

    /** Greets the app on a new SPP link, as the headset does: its handshake (0x4D) with its serial number. */
    public synchronized void handshake() throws IOException {
        OutputStream out = toApp;
        if (out == null) return;
        out.write(reply(new byte[9], 0x4D, SERIAL));
        out.flush();
    }

    /** Drops the link: the app's side reads the end of the stream. */
    public void disconnect() throws IOException {
        OutputStream out = toApp;
        toApp = null;
        if (out != null) out.close();
    }

    private static byte[] readFrame(InputStream in) throws IOException {
        int first;
        while ((first = in.read()) != -1) {
            if (first == 0xAA) {
                int second = in.read();
                if (second == -1) return null;
                if (second == SOUND_ID_VERSION) return readSoundId(in);
                return new byte[]{(byte) 0xAA, (byte) second};
            }
            if (first != 0x11) continue;
            byte[] header = new byte[9];
            header[0] = 0x11;
            if (!readFully(in, header, 1, 8)) return null;
            int len = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
            byte[] frame = new byte[9 + len];
            System.arraycopy(header, 0, frame, 0, 9);
            if (!readFully(in, frame, 9, len)) return null;
            return frame;
        }
        return null;
    }

    private static boolean readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(buf, off, len);
            if (n == -1) return false;
            off += n;
            len -= n;
        }
        return true;
    }

    /** The answer to one SPP frame, or null when the headset stays silent. */
    public synchronized byte[] answerSpp(byte[] frame) {
        received.add(frame);
        if (isRawBatteryRequest(frame)) return rawBattery();
        if (frame.length > 2 && (frame[0] & 0xFF) == 0xAA) return answerSoundId(frame);
        if (!isValid(frame)) return null;
        int cmd = frame[3] & 0xFF;
        byte[] payload = payload(frame);
        if (cmd == 0x4E) {
            return reply(frame, cmd, battery());
        }
        if (cmd == 0x4D) {
            return reply(frame, cmd, SERIAL);
        }
        if (cmd == 0x01 && buds != null) return budAddresses(frame);
        if (cmd == 0x88) return audio3dStart(frame, payload);
        if (cmd >= 0x38 && cmd <= 0x3A || cmd == 0x49 || cmd == 0x68) return sleepEarbuds(frame, cmd, payload);
        if (cmd >= 0x71 && cmd <= 0x73) return songFile(frame, cmd, payload);
        return setting(frame, cmd, payload, SPP_SETTINGS, sppValues);
    }

    /** The answer to one BLE UART frame, or null when the headset stays silent. */
    public synchronized byte[] answerUart(byte[] frame) {
        received.add(frame);
        if (!isValid(frame)) return null;
        int cmd = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        byte[] payload = payload(frame);
        if (cmd == 54) return reply(frame, cmd, deviceInfo());
        if (cmd == 55) return reply(frame, cmd, new byte[]{(byte) (leftBattery / 25), (byte) leftBattery, 0});
        if (cmd == 85) return heartRateSwitch(frame, payload);
        if (cmd == 96) {
            uartValues.put(cmd, payload.length > 0 ? payload[0] & 0xFF : 0);
            return reply(frame, cmd, new byte[]{1});
        }
        return setting(frame, cmd, payload, UART_SETTINGS, uartValues);
    }

    private static byte[] setting(byte[] frame, int cmd, byte[] payload, int[][] table, Map<Integer, Integer> values) {
        for (int[] pair : table) {
            if (cmd == pair[0]) {
                if (payload.length == 0) return reply(frame, cmd, new byte[]{0});
                values.put(cmd, payload[0] & 0xFF);
                return reply(frame, cmd, new byte[]{1});
            }
            if (cmd == pair[1]) {
                Integer value = values.get(pair[0]);
                return reply(frame, cmd, new byte[]{(byte) (value == null ? 0 : value)});
            }
        }
        return null;
    }

    private static boolean isRawBatteryRequest(byte[] frame) {
        return frame.length == 2 && (frame[0] & 0xFF) == 0xAA && frame[1] == 0;
    }

    /** A 0x11 frame whose checksum and length hold. */
    private static boolean isValid(byte[] frame) {
        if (frame.length < 9 || frame[0] != 0x11) return false;
        if (xor(frame, 8) != frame[8]) return false;
        int len = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
        return frame.length == 9 + len;
    }

    private static byte[] payload(byte[] frame) {
        byte[] payload = new byte[frame.length - 9];
        System.arraycopy(frame, 9, payload, 0, payload.length);
        return payload;
    }

    private static byte xor(byte[] data, int count) {
        int x = 0;
        for (int i = 0; i < count; i++) x ^= data[i];
        return (byte) x;
    }

    private static byte[] reply(byte[] request, int cmd, byte[] payload) {
        byte[] out = new byte[9 + payload.length];
        out[0] = 0x01;
        out[1] = request[1];
        out[2] = (byte) (cmd >> 8);
        out[3] = (byte) cmd;
        out[4] = (byte) (payload.length >> 8);
        out[5] = (byte) payload.length;
        out[6] = request[6];
        out[7] = request[7];
        out[8] = xor(out, 8);
        System.arraycopy(payload, 0, out, 9, payload.length);
        return out;
    }

    /** Battery payload: [1-3] left version, [4] left, [5-7] right version, [8] right, [9] box. */
    private byte[] battery() {
        byte[] p = new byte[10];
        System.arraycopy(version, 0, p, 1, 3);
        p[4] = (byte) leftBattery;
        System.arraycopy(version, 0, p, 5, 3);
        p[8] = (byte) rightBattery;
        p[9] = (byte) boxBattery;
        return p;
    }

    /** AA 00 answer, long layout: versions at 5-7 and 15-17, left at 8, right at 18. */
    private byte[] rawBattery() {
        byte[] p = new byte[19];
        p[0] = (byte) 0xAA;
        System.arraycopy(version, 0, p, 5, 3);
        p[8] = (byte) leftBattery;
        System.arraycopy(version, 0, p, 15, 3);
        p[18] = (byte) rightBattery;
        return p;
    }

    /** Device info: name, maker, versions, model and serial in fixed fields, then build time. */
    private byte[] deviceInfo() {
        byte[] p = new byte[79];
        put(p, 0, 12, name);
        put(p, 12, 12, "Stand-in");
        String v = Integer.toHexString(version[0] & 0xFF) + "." + Integer.toHexString(version[1] & 0xFF)
                + "." + Integer.toHexString(version[2] & 0xFF);
        put(p, 24, 10, v);
        put(p, 34, 10, v);
        put(p, 44, 10, "1.0");
        put(p, 54, 10, "SB-1");
        put(p, 64, 8, "00000001");
        p[72] = (byte) (2026 >> 8);
        p[73] = (byte) 2026;
        p[74] = 1;
        p[75] = 1;
        return p;
    }

    private static void put(byte[] p, int off, int len, String s) {
        byte[] b = s.getBytes();
        System.arraycopy(b, 0, p, off, Math.min(len, b.length));
    }

    /** Two-bud headsets (E1022 report, ES901 address query): the MAC of each bud (left, right); null for one report of both. */
    public byte[][] buds;
    /** Right earbud's version in the E1026 report; 0.0.0 when it reports none (one bud linked). */
    public byte[] rightVersion = version;
    /** The image the app sent over the E1026 update characteristic, once complete. */
    public byte[] firmware;
    private byte[] incoming;
    private int stored;
    private static final int CHUNK = 128;

    /**
     * The answer to one frame on the E1026 update characteristic (AA-headed), or null: AA 00 reports
     * [4-6] left version, [7] left battery, [8-10] right version, [11] right battery; AA 01 opens an
     * update (AA 40); AA 41 03 gives the image length (24 bits); each AA 42 n data is stored at the
     * offset asked, and the headset asks the next chunk with AA 42 00 02 n offset, or ends with
     * AA 42 00 03.
     */
    public synchronized byte[] answerE1026(byte[] frame) {
        received.add(frame);
        if (frame.length < 2 || (frame[0] & 0xFF) != 0xAA) return null;
        switch (frame[1]) {
            case 0x00: {
                if (buds != null) return budsReport();
                byte[] p = new byte[12];
                p[0] = (byte) 0xAA;
                System.arraycopy(version, 0, p, 4, 3);
                p[7] = (byte) leftBattery;
                System.arraycopy(rightVersion, 0, p, 8, 3);
                p[11] = (byte) rightBattery;
                return p;
            }
            case 0x01:
                return new byte[]{(byte) 0xAA, 0x40, 0x00, 0x00};
            case 0x41:
                if (frame.length < 6) return null;
                incoming = new byte[((frame[3] & 0xFF) << 16) | ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF)];
                stored = 0;
                return nextChunk();
            case 0x42: {
                if (incoming == null || frame.length < 3) return null;
                int n = Math.min(frame[2] & 0xFF, Math.min(frame.length - 3, incoming.length - stored));
                System.arraycopy(frame, 3, incoming, stored, n);
                stored += n;
                if (stored < incoming.length) return nextChunk();
                firmware = incoming;
                incoming = null;
                return new byte[]{(byte) 0xAA, 0x42, 0x00, 0x03};
            }
            default:
                return null;
        }
    }

    /** AA 00 16 04, [4] main side (0 left), then per bud from 5 and 15: version, battery, MAC. */
    private byte[] budsReport() {
        byte[] p = {(byte) 0xAA, 0x00, 0x16, 0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(version, 0, p, 5, 3);
        p[8] = (byte) leftBattery;
        System.arraycopy(buds[0], 0, p, 9, 6);
        System.arraycopy(rightVersion, 0, p, 15, 3);
        p[18] = (byte) rightBattery;
        System.arraycopy(buds[1], 0, p, 19, 6);
        return p;
    }

    /** ES901 buds' addresses (0x01): [0] 1, [1-6] left MAC, [7-12] right MAC. */
    private byte[] budAddresses(byte[] frame) {
        byte[] p = new byte[13];
        p[0] = 1;
        System.arraycopy(buds[0], 0, p, 1, 6);
        System.arraycopy(buds[1], 0, p, 7, 6);
        return reply(frame, 0x01, p);
    }

    /**
     * ES901 bud update links, one per bud (0 left, 1 right), each frame one radio packet. A resume
     * check (0x8C "BEST", 32 version bytes, 1 2 3 4, CRC-32 of bytes 5-40 at 41, little-endian) whose
     * CRC holds is counted and answered 0x8D with the bytes of an update the bud holds (0: the app's
     * transfer never starts, see the README) and the bud's own random code; one whose CRC fails gets
     * no answer.
     */
    public final int[] resumeChecks = new int[2];
    private final byte[][] budCodes = new byte[2][32];

    {
        new java.util.Random().nextBytes(budCodes[0]);
        new java.util.Random().nextBytes(budCodes[1]);
    }

    public synchronized byte[] answerBudUpdate(int side, byte[] frame) {
        received.add(frame);
        if (frame.length != 45 || (frame[0] & 0xFF) != 0x8C || !"BEST".equals(new String(frame, 1, 4))) return null;
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(frame, 5, 36);
        long sent = (frame[41] & 0xFFL) | (frame[42] & 0xFFL) << 8 | (frame[43] & 0xFFL) << 16 | (frame[44] & 0xFFL) << 24;
        if (sent != crc.getValue()) return null;
        resumeChecks[side]++;
        byte[] answer = new byte[37];
        answer[0] = (byte) 0x8D;
        System.arraycopy(budCodes[side], 0, answer, 5, 32);
        return answer;
    }

    /** Serves one bud's update link on its own thread until either stream ends. */
    public void serveBudUpdate(final int side, final InputStream fromApp, final OutputStream toApp) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                int n;
                while ((n = fromApp.read(buffer)) > 0) {
                    byte[] answer = answerBudUpdate(side, java.util.Arrays.copyOf(buffer, n));
                    if (answer != null) {
                        toApp.write(answer);
                        toApp.flush();
                    }
                }
            } catch (IOException e) {
                // the link is gone
            }
        }, "stand-in-bud-" + side);
        thread.setDaemon(true);
        thread.start();
    }

    private byte[] nextChunk() {
        int n = Math.min(CHUNK, incoming.length - stored);
        return new byte[]{(byte) 0xAA, 0x42, 0x00, 0x02, (byte) n,
                (byte) (stored >> 16), (byte) (stored >> 8), (byte) stored};
    }

    /** Head angles the 3D audio sensor reports: roll, pitch, yaw. */
    public short[] angles = {12, -5, 90};
    private boolean audio3d;

    /** 3D audio start (0x88): sets tracking on or off as the app asks and confirms it. */
    private byte[] audio3dStart(byte[] frame, byte[] payload) {
        if (payload.length == 0) return reply(frame, 0x88, new byte[]{0});
        audio3d = payload[0] == 1;
        return reply(frame, 0x88, new byte[]{1});
    }

    /** While 3D audio is on, the head moved: sends the angles as a 0x89 frame, little-endian. */
    public synchronized void moveHead() throws IOException {
        OutputStream out = toApp;
        if (!audio3d || out == null) return;
        byte[] p = {1, (byte) angles[0], (byte) (angles[0] >> 8), (byte) angles[1], (byte) (angles[1] >> 8),
                (byte) angles[2], (byte) (angles[2] >> 8)};
        out.write(reply(new byte[9], 0x89, p));
        out.flush();
    }

    /** Heart rate (bpm) the sensor measures. */
    public int heartRate = 72;

    /** Heart rate on or off (UART 85), as the app asks. */
    private byte[] heartRateSwitch(byte[] frame, byte[] payload) {
        if (payload.length == 0) return reply(frame, 85, new byte[]{0});
        uartValues.put(85, payload[0] & 0xFF);
        return reply(frame, 85, new byte[]{1});
    }

    /** One heart-rate sample (UART 72, two bytes big-endian) while measuring, else null. */
    public synchronized byte[] heartBeat() {
        if (!Integer.valueOf(1).equals(uartValues.get(85))) return null;
        return reply(new byte[9], 72, new byte[]{(byte) (heartRate >> 8), (byte) heartRate});
    }

    /** Sleep earbuds: the ids of the songs in the headset's six slots, 0 for an empty slot. */
    public int[] songSlots = {0, 0, 0, 0, 0, 0};
    /** Sleep timer the app last set (0x68), in steps of 15 minutes; -1 until set. */
    public int sleepTimer = -1;
    /** Play state (1 playing, 2 paused) and the slot of the song it plays. */
    public int playState = 2;
    public int playingSong;

    /** Status 0x38, song list 0x39, play 0x3A [mode, id], delete slot 0x49 [slot], timer 0x68 [steps]. */
    private byte[] sleepEarbuds(byte[] frame, int cmd, byte[] payload) {
        if (cmd == 0x38) {
            return reply(frame, cmd, new byte[]{(byte) playState, 0, 8, 0, 0, 0x07, 0x08,
                    (byte) (playingSong >> 8), (byte) playingSong});
        }
        if (cmd == 0x39) {
            byte[] ids = new byte[12];
            for (int i = 0; i < 6; i++) {
                ids[2 * i] = (byte) (songSlots[i] >> 8);
                ids[2 * i + 1] = (byte) songSlots[i];
            }
            return reply(frame, cmd, ids);
        }
        if (cmd == 0x3A && payload.length == 3) {
            playState = payload[0] == 2 ? 2 : 1;
            playingSong = ((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF);
            return reply(frame, cmd, new byte[]{1});
        }
        if (cmd == 0x49 && payload.length == 2 && payload[1] < 6) {
            songSlots[payload[1]] = 0;
            return reply(frame, cmd, new byte[]{1});
        }
        if (cmd == 0x68 && payload.length == 1) {
            sleepTimer = payload[0] & 0xFF;
            return reply(frame, cmd, new byte[]{1});
        }
        return reply(frame, cmd, new byte[]{0});
    }

    /** Song file the app is sending: song id, slot, side (0 left, 1 right), expected size, bytes so far. */
    private int fileSong, fileSlot, fileSide, fileSize;
    private java.io.ByteArrayOutputStream fileData;
    private final boolean[] sidesReceived = new boolean[2];
    /** Size of the pieces the headset asks for. */
    private static final int PIECE = 200;

    /**
     * Song file transfer: 0x71 [song id 2, slot 2, size 3, side] starts it; the headset asks for each
     * piece as [status 1, piece size 2, position 3], the app sends 0x72 [piece size 2, bytes]; a piece
     * size of 0 at the end asks for the CRC-32, sent in 0x73. Once both sides arrived whole, the song
     * is in its slot.
     */
    private byte[] songFile(byte[] frame, int cmd, byte[] payload) {
        if (cmd == 0x71 && payload.length == 8) {
            fileSong = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
            fileSlot = ((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF);
            fileSize = ((payload[4] & 0xFF) << 16) | ((payload[5] & 0xFF) << 8) | (payload[6] & 0xFF);
            fileSide = payload[7];
            fileData = new java.io.ByteArrayOutputStream();
            return askPiece(frame, cmd);
        }
        if (cmd == 0x72 && fileData != null && payload.length >= 2) {
            fileData.write(payload, 2, payload.length - 2);
            return askPiece(frame, cmd);
        }
        if (cmd == 0x73 && fileData != null) {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(fileData.toByteArray());
            long sent = 0;
            for (byte b : payload) sent = (sent << 8) | (b & 0xFF);
            boolean whole = fileData.size() == fileSize && sent == crc.getValue();
            fileData = null;
            if (whole && fileSlot < 6) {
                sidesReceived[fileSide == 0 ? 0 : 1] = true;
                if (sidesReceived[0] && sidesReceived[1]) {
                    songSlots[fileSlot] = fileSong;
                    sidesReceived[0] = sidesReceived[1] = false;
                }
            }
            return reply(frame, cmd, new byte[]{(byte) (whole ? 1 : 2)});
        }
        return reply(frame, cmd, new byte[]{2});
    }

    private byte[] askPiece(byte[] frame, int cmd) {
        int pos = fileData.size();
        int size = Math.min(PIECE, fileSize - pos);
        return reply(frame, cmd, new byte[]{1, (byte) (size >> 8), (byte) size,
                (byte) (pos >> 16), (byte) (pos >> 8), (byte) pos});
    }

    /** SoundID loudness (ELC) the SDK reads and sets: on or off, and its aggression, 0 to 100. */
    public boolean elcEnabled = true;
    public int elcAggression = 40;
    /** The product id the SDK reads first, to choose its protocol. */
    public byte[] productUid = "SB-1".getBytes();
    private static final int SOUND_ID_VERSION = 1;
    /** SoundID characteristics: ProductUid, ElcEnabled, ElcAggression. */
    private static final int PRODUCT_UID = 0x01, ELC_ENABLED = 0x0B, ELC_AGGRESSION = 0x0C;

    /**
     * The rest of a SoundID frame after AA 01: characteristic (2, low first), flags (opcode in bits
     * 0-1, bit 7: a status byte follows), size (2, low first), payload, CRC (2, low first).
     */
    private static byte[] readSoundId(InputStream in) throws IOException {
        byte[] head = {(byte) 0xAA, SOUND_ID_VERSION, 0, 0, 0, 0, 0, 0};
        if (!readFully(in, head, 2, 3)) return null;
        int headLength = (head[4] & 0x80) != 0 ? 8 : 7;
        if (!readFully(in, head, 5, headLength - 5)) return null;
        int size = (head[headLength - 2] & 0xFF) | (head[headLength - 1] & 0xFF) << 8;
        byte[] frame = java.util.Arrays.copyOf(head, headLength + size + 2);
        return readFully(in, frame, headLength, size + 2) ? frame : null;
    }

    /**
     * A SoundID request (no status byte) whose CRC holds: a read (opcode 2) is answered with the value
     * held, a write (opcode 1) of ElcEnabled or ElcAggression is kept and confirmed; anything else gets
     * no answer.
     */
    private byte[] answerSoundId(byte[] frame) {
        int end = frame.length - 2;
        if (frame.length < 9 || (frame[4] & 0x80) != 0 || soundIdCrc(frame, end) != ((frame[end] & 0xFF) | (frame[end + 1] & 0xFF) << 8)) return null;
        int characteristic = (frame[2] & 0xFF) | (frame[3] & 0xFF) << 8;
        int opcode = frame[4] & 3;
        byte[] payload = java.util.Arrays.copyOfRange(frame, 7, end);
        if (opcode == 2) {
            if (characteristic == PRODUCT_UID) return soundIdAnswer(frame, productUid);
            if (characteristic == ELC_ENABLED) return soundIdAnswer(frame, new byte[]{(byte) (elcEnabled ? 1 : 0)});
            if (characteristic == ELC_AGGRESSION) return soundIdAnswer(frame, new byte[]{(byte) elcAggression});
        }
        if (opcode == 1 && payload.length == 1) {
            if (characteristic == ELC_ENABLED) elcEnabled = payload[0] != 0;
            else if (characteristic == ELC_AGGRESSION) elcAggression = payload[0] & 0xFF;
            else return null;
            return soundIdAnswer(frame, new byte[0]);
        }
        return null;
    }

    /** The answer to a SoundID request: its characteristic and opcode, status 0 (done), the value. */
    private static byte[] soundIdAnswer(byte[] request, byte[] value) {
        byte[] out = new byte[10 + value.length];
        out[0] = (byte) 0xAA;
        out[1] = SOUND_ID_VERSION;
        out[2] = request[2];
        out[3] = request[3];
        out[4] = (byte) (request[4] & 3 | 0x80);
        out[6] = (byte) value.length;
        out[7] = (byte) (value.length >> 8);
        System.arraycopy(value, 0, out, 8, value.length);
        int crc = soundIdCrc(out, out.length - 2);
        out[out.length - 2] = (byte) crc;
        out[out.length - 1] = (byte) (crc >> 8);
        return out;
    }

    /** CRC-16 with polynomial 0x1021 over the first count bytes, from 0xFFFF with 16 zero bits shifted in after them. */
    private static int soundIdCrc(byte[] data, int count) {
        int crc = 0xFFFF;
        for (int i = 0; i < count + 2; i++) {
            int b = i < count ? data[i] & 0xFF : 0;
            for (int bit = 7; bit >= 0; bit--) {
                boolean top = (crc & 0x8000) != 0;
                crc = (crc << 1 | (b >> bit & 1)) & 0xFFFF;
                if (top) crc ^= 0x1021;
            }
        }
        return crc;
    }
}
