/*
 * Builds the byte frames sent to a connected device, and assembles the first batch of queries for
 * a newly scanned one. Most frames start with the nine-byte header from buildPacket. Query
 * builders send that header alone. Setter builders append a one- or two-byte payload whose size
 * matches the header's length field, and the equalizer builders append fixed-size band tables.
 * enqueueCommands fills one static queue that callers read through getCommandQueue. Every header
 * built anywhere in the class draws from one shared counter, so each header gets the next sequence
 * number at the moment it is built.
 */
package com.draritra.n2.analytics;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.n2.model.EqualizerPreset;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.device.ScanDeviceInfo;

import java.util.LinkedList;
import java.util.Queue;

public class CommandBuilder {

    /**
     * Rebuilt from scratch by each enqueueCommands call. getCommandQueue hands out this same
     * instance, so anything a caller removes is also gone for the next reader.
     */
    private static final Queue<byte[]> commandQueue = new LinkedList<>();

    /**
     * Holds the last number handed out; it is 0 before the first header is built.
     */
    private static int sequenceNumber = 0;

    /**
     * Increments before returning, so the first header carries 1. After 65534 the next call
     * reaches 65535, resets to 0 and returns 0, so the sequence runs 1..65534, 0, 1 and 65535 is
     * never used.
     */
    private static int nextSequenceNumber() {
        sequenceNumber++;
        if (sequenceNumber == 65535) {
            sequenceNumber = 0;
        }
        return sequenceNumber;
    }

    /**
     * Each matching check appends one frame, so the queue order follows the order of these checks.
     * Frames are built here as well, so their sequence numbers follow the same order. A device
     * that matches no check leaves the queue empty.
     */
    public static void enqueueCommands(ScanDeviceInfo scanInfo) {
        // Clearing first drops frames left from an earlier device, so repeated calls don't pile
        // up.
        commandQueue.clear();

        if (DeviceUtils.needsLegacyCompat(scanInfo)) {
            // Legacy-compat devices get the battery query first and again at the end.
            enqueue(buildBatteryQuery(scanInfo));
        }

        if (DeviceUtils.isEhd9001Ba(scanInfo) || DeviceUtils.isEhdModel(scanInfo)) {
            // This raw two-byte frame has no header, so it uses no sequence number and carries no
            // checksum.
            enqueue(new byte[]{(byte) 0xAA, 0x00});
        }

        if (DeviceUtils.supportsStandardFeature(scanInfo)) {
            enqueue(buildAutoPlayQuery());
        }

        if (DeviceUtils.isGestureSupported(scanInfo)) {
            enqueue(buildReductionQuery());
        }

        if (DeviceUtils.isSwitchableDevice(scanInfo) || DeviceUtils.isSpecialSeries(scanInfo)) {
            enqueue(buildGameModeQuery());
        }

        if (DeviceUtils.isNeverSupported(scanInfo)) {
            enqueue(buildPacket(0x3C, 0));
        }

        if (DeviceUtils.isEs603Only(scanInfo)) {
            enqueue(buildSleepMonitorQuery());
        }

        if (DeviceUtils.isEh902(scanInfo)) {
            enqueue(buildOneDragTwoSwitchQuery());
        }

        if (scanInfo.isSupportedDevice()) {
            enqueue(build3dAudioSwitchQuery());
        }

        if (DeviceUtils.needsLegacyCompat(scanInfo)) {
            enqueue(buildBatteryQuery(scanInfo));
        }

        if (DeviceUtils.isEhdModel(scanInfo)) {
            // An Ehd model also matches the check near the start, so it gets this raw frame twice,
            // once before the other queries and once after them.
            enqueue(new byte[]{(byte) 0xAA, 0x00});
        }
    }

    public static Queue<byte[]> getCommandQueue() {
        return commandQueue;
    }

    private static void enqueue(byte[] cmd) {
        commandQueue.add(cmd);
    }

    public static byte[] buildReductionQuery() {
        return buildPacket(0x5F, 0);
    }

    public static byte[] buildGameModeQuery() {
        return buildPacket(0x6C, 0);
    }

    public static byte[] build3dAudioSwitchQuery() {
        return buildPacket(0x83, 0);
    }

    // Header layout: marker, flag, command id (2), payload length (2), sequence number (2), checksum.
    private static byte[] buildPacket(int commandId, int payloadLength) {
        byte[] buf = new byte[9];
        buf[0] = 0x11;

        // The flag byte depends on the application's current device, not on the scanInfo passed to
        // enqueueCommands or buildBatteryQuery. It reflects whichever device N2Application holds
        // when the frame is built.
        ScanDeviceInfo devInfo = N2Application.getInstance().getDeviceInfo();
        // The flag is 1 only for legacy-compat devices outside the three excluded families; every
        // other device gets 0.
        if (DeviceUtils.needsLegacyCompat(devInfo) &&
                !DeviceUtils.isEss3001Family(devInfo) &&
                !DeviceUtils.isEh601(devInfo) &&
                !DeviceUtils.isEss6001t(devInfo)) {
            buf[1] = 0x01;
        } else {
            buf[1] = 0x00;
        }

        // Each two-byte field goes into a fixed slot: command id at indexes 2-3, payload length at
        // 4-5, sequence number at 6-7.
        byte[] cmdBytes = ByteUtils.intToBytes(commandId, 2);
        System.arraycopy(cmdBytes, 0, buf, 2, cmdBytes.length);

        byte[] lenBytes = ByteUtils.intToBytes(payloadLength, 2);
        System.arraycopy(lenBytes, 0, buf, 4, lenBytes.length);

        // Building a frame advances the counter even if that frame is never sent.
        byte[] seqBytes = ByteUtils.intToBytes(nextSequenceNumber(), 2);
        System.arraycopy(seqBytes, 0, buf, 6, seqBytes.length);

        // The checksum is taken over a copy of the first eight bytes, so index 8 never feeds its
        // own value.
        byte[] slice = new byte[8];
        System.arraycopy(buf, 0, slice, 0, 8);

        buf[8] = ByteUtils.xorChecksum(slice, 0, 7);
        return buf;
    }

    /**
     * Appends one payload byte, always 0x01, matching the length of 1 in the header, which gives a
     * ten-byte frame.
     */
    public static byte[] buildSerialQuery() {
        byte[] pkt = buildPacket(0x4D, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = 0x01;
        return result;
    }

    /**
     * Both non-Ess6001t paths build the same 0x4E header. Only a legacy-compat Ess6001t device
     * gets the raw two-byte frame, which skips the sequence counter.
     */
    public static byte[] buildBatteryQuery(ScanDeviceInfo scanInfo) {
        if (DeviceUtils.needsLegacyCompat(scanInfo)) {
            if (DeviceUtils.isEss6001t(scanInfo)) {
                return new byte[]{(byte) 0xAA, 0x00};
            }
            return buildPacket(0x4E, 0);
        }
        return buildPacket(0x4E, 0);
    }

    /**
     * This pattern is shared by the one-byte setters below. It builds a header with length field
     * 1, copies it into a ten-byte array and puts the value at index 9, right after the checksum.
     * Changing the payload size means changing both the buildPacket length argument and the array
     * size.
     */
    public static byte[] setReduction(byte mode) {
        byte[] pkt = buildPacket(0x5E, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = mode;
        return result;
    }

    public static byte[] buildLongTouchModeQuery() {
        return buildPacket(0x6E, 0);
    }

    public static byte[] buildDoubleClickQuery() {
        return buildPacket(0x65, 0);
    }

    public static byte[] buildTripleClickQuery() {
        return buildPacket(0x67, 0);
    }

    public static byte[] setTripleClick(byte operation) {
        byte[] pkt = buildPacket(0x66, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = operation;
        return result;
    }

    public static byte[] setDoubleClick(byte operation) {
        byte[] pkt = buildPacket(0x64, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = operation;
        return result;
    }

    public static byte[] setAutoPlay(byte enabled) {
        byte[] pkt = buildPacket(0x62, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = enabled;
        return result;
    }

    public static byte[] buildAutoPlayQuery() {
        return buildPacket(0x63, 0);
    }

    public static byte[] setGameMode(byte mode) {
        byte[] pkt = buildPacket(0x6B, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = mode;
        return result;
    }

    public static byte[] set3dAudioSwitch(byte enabled) {
        byte[] pkt = buildPacket(0x82, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = enabled;
        return result;
    }

    public static byte[] setOneDragTwoSwitch(byte enabled) {
        byte[] pkt = buildPacket(0x76, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = enabled;
        return result;
    }

    /**
     * Copies the header into an array of the same length, so the result has the same content as
     * the buildPacket output.
     */
    public static byte[] buildOneDragTwoSwitchQuery() {
        byte[] pkt = buildPacket(0x77, 0);
        byte[] result = new byte[pkt.length];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        return result;
    }

    public static byte[] setHotWordMonitoringSwitch(byte enabled) {
        byte[] pkt = buildPacket(0x80, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = enabled;
        return result;
    }

    public static byte[] buildHotWordMonitoringSwitchQuery() {
        byte[] pkt = buildPacket(0x81, 0);
        byte[] result = new byte[pkt.length];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        return result;
    }

    public static byte[] setEq(byte preset) {
        byte[] pkt = buildPacket(0x69, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = preset;
        return result;
    }

    /**
     * Produces 9 + 70 = 79 bytes: ten seven-byte band records after the header, matching the
     * declared payload length of 70. indices, gains and freqs must each hold at least ten entries,
     * or indexing throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] buildEqualizerCommand(int[] indices, int[] gains, int[] freqs, EqualizerPreset equalizer) {
        byte[] pkt = buildPacket(0x53, 70);
        byte[] result = new byte[pkt.length + 70];
        System.arraycopy(pkt, 0, result, 0, pkt.length);

        for (int i = 0; i < 10; i++) {
            float rawLevel = equalizer.getBandLevel(i);
            // Halves the level, adds 12 and scales by 100. A level of 4.0 gives (12 + 2) * 100 =
            // 1400, 1.0 gives 1250, and -24.0 gives 0. The int cast truncates toward zero.
            int compensated = (int) ((12.0f + rawLevel / 2.0f) * 100.0f);

            // Per-band offsets are added for two models. For Hc905, band 0 at level 4.0 gives 1400
            // - 800 = 600. Hc306 also adds 300, so its band 0 gives 1400 + 300 - 1100 = 600. Other
            // models send the value unchanged.
            if (DeviceUtils.isHc905(N2Application.getInstance().getDeviceInfo())) {
                int[] hc905Offsets = {-800, -600, 0, 0, -300, 0, 0, -520, -350, 100};
                compensated += hc905Offsets[i];
            } else if (DeviceUtils.isHc306(N2Application.getInstance().getDeviceInfo())) {
                int[] hc306Offsets = {-1100, -600, -400, 400, -600, 1200, -700, -100, -400, 300};
                compensated += 300 + hc306Offsets[i];
            }

            byte[] levelBytes = ByteUtils.intToBytes(compensated, 2);
            // As the copies below place them, the two bytes at offset+3 hold gains[i] and the two
            // at offset+5 hold freqs[i].
            byte[] freqBytes = ByteUtils.intToBytes(gains[i], 2);
            byte[] qBytes = ByteUtils.intToBytes(freqs[i], 2);

            // Band i starts at 9 + 7i: one index byte, then level, gains and freqs in two bytes
            // each. Band 9 ends at index 78, the last byte of the 79-byte array.
            int offset = 9 + i * 7;
            // The cast keeps only the low byte of each index.
            result[offset] = (byte) indices[i];
            System.arraycopy(levelBytes, 0, result, offset + 1, levelBytes.length);
            System.arraycopy(freqBytes, 0, result, offset + 3, freqBytes.length);
            System.arraycopy(qBytes, 0, result, offset + 5, qBytes.length);
        }

        return result;
    }

    /**
     * Ten two-byte values after the header give 29 bytes, matching the declared length of 20.
     * bands must hold at least ten entries.
     */
    public static byte[] buildEqBandsCommand(int[] bands) {
        byte[] pkt = buildPacket(0x54, 20);
        byte[] result = new byte[pkt.length + 20];
        System.arraycopy(pkt, 0, result, 0, pkt.length);

        for (int i = 0; i < 10; i++) {
            byte[] bandBytes = ByteUtils.intToBytes(bands[i], 2);
            System.arraycopy(bandBytes, 0, result, 9 + i * 2, bandBytes.length);
        }

        return result;
    }

    public static byte[] buildEqQuery() {
        return buildPacket(0x6A, 0);
    }

    public static byte[] buildResetOperationSetting() {
        return buildPacket(0x86, 0);
    }

    public static byte[] buildAllOperationSettingQuery() {
        return buildPacket(0x87, 0);
    }

    /**
     * Each value keeps only its low byte, so a type value of 300 is sent as 44.
     */
    public static byte[] setOperationSetting(int type, int operation) {
        // Two payload bytes make an eleven-byte frame, with type at index 9 and operation at index
        // 10.
        byte[] pkt = buildPacket(0x84, 2);
        byte[] result = new byte[pkt.length + 2];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = (byte) type;
        result[10] = (byte) operation;
        return result;
    }

    public static byte[] setWnr(byte mode) {
        byte[] pkt = buildPacket(0x60, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = mode;
        return result;
    }

    public static byte[] setSleepMonitor(byte enabled) {
        byte[] pkt = buildPacket(0x6F, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = enabled;
        return result;
    }

    public static byte[] set3dAudioStart(byte value) {
        byte[] pkt = buildPacket(0x88, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = value;
        return result;
    }

    public static byte[] buildSleepMonitorQuery() {
        return buildPacket(0x70, 0);
    }

    public static byte[] setTouchDisable(byte disabled) {
        byte[] pkt = buildPacket(0x74, 1);
        byte[] result = new byte[pkt.length + 1];
        System.arraycopy(pkt, 0, result, 0, pkt.length);
        result[9] = disabled;
        return result;
    }

    public static byte[] buildTouchDisableQuery() {
        return buildPacket(0x75, 0);
    }
}
