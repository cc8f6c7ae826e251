/*
 * Builds the byte frames the app writes to the headset and reads big-endian numbers out of its
 * replies. Each public builder chooses a command number and payload, often assembled with be() and
 * concat(), and passes them to frame(), which writes the header and stamps the next value of one
 * static sequence counter. Because that counter is shared, every built frame advances it, whatever
 * command it carries. getE1026OTAINITCmd is the one builder that returns raw bytes without a
 * header.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import com.draritra.n2.spp.ByteUtils;

/**
 * Command frames for the headset's UART link. Each frame is the 9-byte header that the other
 * builders use ([0] 0x11, [1] flag, [2-3] command, [4-5] payload length, [6-7] sequence, [8] XOR of
 * bytes 0-7), then the payload. The headset answers with the same command number under a 0x01
 * header (see BleUartDataDeal).
 */
public class CmdContent {

    /**
     * Shared by every builder; the first frame after class load carries sequence 1.
     */
    private static int sequence = 0;

    private static int nextSequence() {
        sequence++;
        // Wraps so 0xFFFF is never sent: from 0xFFFE the increment reaches 0xFFFF, which is reset
        // and returned as 0, and the next call returns 1.
        if (sequence == 0xFFFF) {
            sequence = 0;
        }
        return sequence;
    }

    private static byte[] frame(int cmd, byte flag, byte[] payload) {
        // The payload must be non-null; an empty one gives a bare 9-byte header with length 0.
        byte[] data = new byte[9 + payload.length];
        data[0] = 0x11;
        data[1] = flag;
        System.arraycopy(ByteUtils.intToBytes(cmd, 2), 0, data, 2, 2);
        System.arraycopy(ByteUtils.intToBytes(payload.length, 2), 0, data, 4, 2);
        // Taken before the checksum so the sequence bytes are covered by it.
        System.arraycopy(ByteUtils.intToBytes(nextSequence(), 2), 0, data, 6, 2);
        // Computed before the payload is copied in, so the checksum covers only the header and
        // never the payload.
        data[8] = ByteUtils.xorChecksum(data, 0, 7);
        System.arraycopy(payload, 0, data, 9, payload.length);
        return data;
    }

    /**
     * frame(1) with no varargs yields an empty payload and flag 0x00.
     */
    private static byte[] frame(int cmd, byte... payload) {
        return frame(cmd, (byte) 0x00, payload);
    }

    /**
     * Writes the lowest byte last, so be(0x0102, 4) gives 00 00 01 02; bits above len bytes are
     * dropped, and be(-1, 2) gives FF FF.
     */
    private static byte[] be(long value, int len) {
        byte[] out = new byte[len];
        for (int i = len - 1; i >= 0; i--) {
            out[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int o = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, o, p.length);
            o += p.length;
        }
        return out;
    }

    /**
     * A frame with the ES901 flag (0x01) and the first len bytes of payload.
     */
    public static byte[] sendES901FrameData(int cmd, byte[] payload, int len) {
        // A len larger than payload.length makes arraycopy throw, and a negative len fails at the
        // array allocation.
        byte[] body = new byte[len];
        System.arraycopy(payload, 0, body, 0, len);
        return frame(cmd, (byte) 0x01, body);
    }

    /** Big-endian unsigned value of len bytes from offset. */
    public static int readIntFromByteArray(byte[] data, int offset, int len) {
        // With len 2 and bytes 01 2C the result is 300; with len 4 a high first byte yields a
        // negative int.
        int value = 0;
        for (int i = 0; i < len; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /** Big-endian unsigned 4-byte value from offset. */
    public static long readLongFromByteArray(byte[] data, int offset) {
        // Keeps all four bytes non-negative: FF FF FF FF reads as 4294967295.
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    // Device state
    public static byte[] getEss3001tInfo() {
        return frame(1);
    }

    public static byte[] getSyncDataCmd() {
        return frame(3);
    }

    public static byte[] getSyncDataSuccessCmd() {
        // Same command as the sync request, told apart by the single payload byte 1.
        return frame(3, (byte) 0x01);
    }

    public static byte[] getSyncTimeCmd() {
        // Seconds since the epoch, sent as 4 big-endian bytes; be keeps only the low 32 bits.
        long seconds = System.currentTimeMillis() / 1000;
        return frame(10, be(seconds, 4));
    }

    public static byte[] getUserDataSetCmd(int age, int height, int weight, int stepWidth, int sex, int maxHeartRate, String userId) {
        // A null id adds no bytes. getBytes uses the platform default charset, and each numeric
        // field is cast to a byte, so a height of 300 is sent as 44.
        byte[] id = userId == null ? new byte[0] : userId.getBytes();
        return frame(44, concat(new byte[]{(byte) age, (byte) height, (byte) weight, (byte) stepWidth, (byte) sex, (byte) maxHeartRate}, id));
    }

    public static byte[] getN2IrCmd() {
        return frame(45);
    }

    public static byte[] getQueryDevInfoCmd() {
        return frame(54);
    }

    public static byte[] getQueryBatInfoCmd() {
        return frame(55);
    }

    // Music on the headset
    public static byte[] getMusicListMD5Cmd() {
        return frame(57);
    }

    public static byte[] getStopReceiveMusicListCmd() {
        // Same command as the digest query, but with one 0x00 payload byte instead of none.
        return frame(57, (byte) 0x00);
    }

    public static byte[] getN2MusicPlayCmd(long id) {
        // Payload is a sub-command byte (1 to 6 across the command-58 builders) then a 4-byte id,
        // giving a 14-byte frame.
        return frame(58, concat(new byte[]{1}, be(id, 4)));
    }

    public static byte[] getN2MusicStopCmd(long id) {
        return frame(58, concat(new byte[]{2}, be(id, 4)));
    }

    public static byte[] getN2MusicPauseCmd(long id) {
        return frame(58, concat(new byte[]{3}, be(id, 4)));
    }

    public static byte[] getN2MusicResueCmd(long id) {
        return frame(58, concat(new byte[]{4}, be(id, 4)));
    }

    public static byte[] getN2MusicSeekToCmd(int pos) {
        return frame(58, concat(new byte[]{5}, be(pos, 4)));
    }

    public static byte[] getN2ChangeMusicByBpmCmd(long bpm) {
        return frame(58, concat(new byte[]{6}, be(bpm, 4)));
    }

    public static byte[] getN2RepeatModeCmd(int mode) {
        return frame(59, (byte) mode);
    }

    // Sports
    public static byte[] getN2ExerciseSwitchCmd(boolean flag) {
        return frame(62, (byte) (flag ? 1 : 0));
    }

    public static byte[] getQueryHistory(int index) {
        // Only the low 16 bits of index are sent.
        return frame(63, be(index, 2));
    }

    public static byte[] getUserIdCmd() {
        return frame(64);
    }

    public static byte[] getN2CurrMotionSwitchCmd(boolean flag) {
        return frame(72, (byte) (flag ? 1 : 0));
    }

    public static byte[] getN2ShakeHandsCmd() {
        return frame(77);
    }

    public static byte[] getClassBtStatusCmd() {
        return frame(78);
    }

    public static byte[] getTurnOffCmd() {
        return frame(81);
    }

    // Firmware
    public static byte[] getSilentUpgradeStartCmd(int version, long length, byte[] crc32) {
        // Sub-command 1, then version and length at 4 bytes each, then the CRC bytes as given;
        // their count is not checked.
        return frame(82, concat(new byte[]{1}, be(version, 4), be(length, 4), crc32));
    }

    public static byte[] getSilentUpgradeSendDataPacketsCmd(int sn, byte[] data) {
        // The packet number is cut to 2 bytes, so sn 0x10001 is sent as 1.
        return frame(82, concat(new byte[]{2}, be(sn, 2), data));
    }

    public static byte[] getSilentUpgradeOverCmd() {
        return frame(82, (byte) 3);
    }

    public static byte[] getSilentUpgradeInfoCmd() {
        return frame(82, (byte) 4);
    }

    public static byte[] getSilentUpgradeOverAndResetCmd() {
        return frame(82, (byte) 5);
    }

    public static byte[] getE1026OTAINITCmd() {
        // Unlike every other builder, this returns no header and consumes no sequence number.
        return new byte[]{(byte) 0xAA, 0x01};
    }

    public static byte[] getN2HeartRateCmd(int on) {
        return frame(85, (byte) on);
    }

    public static byte[] getN2BloodOxygenCmd(int on) {
        return frame(86, (byte) on);
    }

    public static byte[] getN2ExercisePauseSwitchCmd(boolean flag) {
        return frame(87, (byte) (flag ? 1 : 0));
    }

    // E1020 LED and game sound: set 90/92, query 91/93
    public static byte[] getSetLEDStateCmd(int status) {
        return frame(90, (byte) status);
    }

    public static byte[] getGetLEDStateCmd() {
        return frame(91);
    }

    public static byte[] getSetGameSoundStateCmd(boolean status) {
        return frame(92, (byte) (status ? 1 : 0));
    }

    public static byte[] getGetGameSoundStateCmd() {
        return frame(93);
    }

    public static byte[] getN2DFUCmd() {
        return frame(94);
    }

    // Noise control: set reduction 95, set awareness 96, query 97
    public static byte[] setNoiseReduction(byte type) {
        return frame(95, type);
    }

    public static byte[] setTotalAwarenes(byte enable) {
        return frame(96, enable);
    }

    public static byte[] getReductionInfoCmd() {
        // This and the two builders after it produce the same command-97 frame, differing only in
        // sequence number.
        return frame(97);
    }

    public static byte[] getNoistReduction() {
        return frame(97);
    }

    public static byte[] getTotalAwarenes() {
        return frame(97);
    }

    // Auto-play on wear: query 98, set 99
    public static byte[] getE1022AutoPlay() {
        return frame(98);
    }

    public static byte[] setE1022AutoPlay(byte enable) {
        return frame(99, enable);
    }

    // Keys: set/query double click 0x64/0x65, triple click 0x66/0x67
    public static byte[] setdoubeClick(byte action) {
        // Key commands continue numbering after 99, at 0x64 (100).
        return frame(0x64, action);
    }

    public static byte[] getDoubleClick() {
        return frame(0x65);
    }

    public static byte[] setTripleClick(byte action) {
        return frame(0x66, action);
    }

    public static byte[] getTripleClick() {
        return frame(0x67);
    }

    public static byte[] setSleepMode(byte on) {
        return frame(0x68, on);
    }
}
