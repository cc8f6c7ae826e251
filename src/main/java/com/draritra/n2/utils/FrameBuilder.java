/*
 * Builds byte frames for a device command protocol and loads firmware files for transfer. Most
 * frames start with the 9-byte header from buildCommandFrame, and the payload follows at index 9.
 * The header holds marker 0x11, a flag byte, a two-byte command type, a two-byte payload length, a
 * two-byte sequence number and a checksum. The flag is 0x01 when the current device is an ES603
 * (buildFrameWithFlag) or is forced to 0x01 by the Flag1 builders, while the ES901 variants use
 * CmdContent's framing instead. Every header takes the next value from one static counter, and
 * buildChunkFrame also broadcasts transfer progress.
 */
package com.draritra.n2.utils;

import android.content.Intent;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.n2_ble.bluetooth.ble.CmdContent;
import com.draritra.n2.spp.ByteUtils;
import com.priderio.common.Logger2;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class FrameBuilder {

    /**
     * Shared by every header built in the process; it starts at 0, so the first frame gets 1.
     */
    private static int sequence = 0;

    // sequence = sequence + 1，达到0xFFFF时重置
    public static int nextSequence() {
        // The counter runs 1, 2, ... 0xFFFE and then 0, so 0xFFFF is never sent.
        sequence++;
        if (sequence == 0xFFFF) {
            sequence = 0;
        }
        return sequence;
    }

    // 构建带标志位的帧
    public static byte[] buildFrameWithFlag(int type, int payloadLen) {
        // Reads the current device from the application on each call, so the flag follows
        // whichever device is set at that moment.
        boolean has603 = DeviceUtils.isEs603(N2Application.getInstance().getDeviceInfo());
        return buildCommandFrame(type, (byte) (has603 ? 0x01 : 0x00), payloadLen);
    }

    // 0x71 文件信息帧：类型、版本、长度
    public static byte[] buildStartFrame(int fileSize, byte[] fileType, byte[] fileVersion, boolean isOpEs) {
        byte[] header = buildFrameWithFlag(0x71, 8);
        byte[] data = new byte[8 + header.length];
        System.arraycopy(header, 0, data, 0, header.length);
        byte[] payload = new byte[8];
        // Payload layout: bytes 0-1 file type, 2-3 version, 4-6 file size, and byte 7 is 0x00 when
        // isOpEs is true and 0x01 otherwise. fileType and fileVersion need at least two bytes
        // each, or arraycopy throws.
        System.arraycopy(fileType, 0, payload, 0, 2);
        System.arraycopy(fileVersion, 0, payload, 2, 2);
        // Only three bytes are reserved for the size, so files are expected to stay below
        // 16,777,216 bytes.
        System.arraycopy(ByteUtils.intToBytes(fileSize, 3), 0, payload, 4, 3);
        payload[7] = isOpEs ? (byte) 0x00 : (byte) 0x01;
        System.arraycopy(payload, 0, data, header.length, 8);
        return data;
    }

    // 0x72 数据块
    public static byte[] buildChunkFrame(byte[] file, int fileSize, byte[] chunkSize, byte[] offset) {
        // Chunk length and file offset arrive as byte arrays and are decoded with ByteUtils. The
        // declared payload is the chunk plus two bytes for the chunkSize field, so chunkSize is
        // expected to be two bytes long.
        int chunkLen = ByteUtils.bytesToInt(chunkSize);
        int pos = ByteUtils.bytesToInt(offset);
        byte[] header = buildFrameWithFlag(0x72, chunkLen + 2);
        byte[] data = new byte[chunkLen + 2 + header.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(chunkSize, 0, data, header.length, chunkSize.length);
        // Copies chunkLen bytes of the file starting at the offset; pos plus chunkLen must not
        // exceed file.length, or arraycopy throws.
        System.arraycopy(file, pos, data, header.length + chunkSize.length, chunkLen);
        Logger2.trace("================================");
        Logger2.trace("本次传输文件长度\t" + chunkLen);
        Logger2.trace("********************************");
        Logger2.trace("已传输文件长度\t" + pos);
        Logger2.trace("********************************");
        Logger2.trace("文件长度\t" + fileSize);
        Logger2.trace("================================");
        Intent intent = new Intent("action.ehs6001t.spp.trans.progress");
        // Progress uses a 0-49 scale with integer division. For a 10000-byte file the divisor is
        // 200, so offset 4000 gives 20, and offsets of 9800 or more are capped at 49.
        int percent = (int) (pos / (fileSize / 50));
        if (percent > 49) {
            percent = 49;
        }
        intent.putExtra("progress", percent);
        // The broadcast goes out each time a chunk frame is built, whether or not the frame is
        // then sent.
        N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
        return data;
    }

    // 0x73 数据帧
    public static byte[] buildDataFrame(byte[] data) {
        // The header's length field is data.length, and the data follows the header unchanged.
        byte[] header = buildFrameWithFlag(0x73, data.length);
        byte[] dataFrame = new byte[data.length + header.length];
        System.arraycopy(header, 0, dataFrame, 0, header.length);
        System.arraycopy(data, 0, dataFrame, header.length, data.length);
        return dataFrame;
    }

    // 0x68 cmd 单字节
    public static byte[] buildCmd104Frame(byte cmd) {
        byte[] header = buildFrameWithFlag(0x68, 1);
        byte[] data = new byte[header.length + 1];
        System.arraycopy(header, 0, data, 0, header.length);
        // Index 9 is the first byte after the fixed 9-byte header.
        data[9] = cmd;
        return data;
    }

    // 0x4c cmd 单字节
    public static byte[] buildCmd76Frame(byte cmd) {
        byte[] header = buildFrameWithFlag(0x4c, 1);
        byte[] data = new byte[header.length + 1];
        System.arraycopy(header, 0, data, 0, header.length);
        data[9] = cmd;
        return data;
    }

    // 0x49 cmd 双字节
    public static byte[] buildCmd73Frame(byte[] cmd) {
        byte[] header = buildFrameWithFlag(0x49, 2);
        byte[] data = new byte[header.length + 2];
        System.arraycopy(header, 0, data, 0, header.length);
        // The header declares two payload bytes and the array has room for two. A longer cmd makes
        // arraycopy throw, and a shorter one leaves the missing bytes zero.
        System.arraycopy(cmd, 0, data, header.length, cmd.length);
        return data;
    }

    // 0x3a cmd 三字节
    public static byte[] buildCmd58Frame(byte cmd0, byte[] cmd) {
        byte[] header = buildFrameWithFlag(0x3a, 3);
        byte[] data = new byte[header.length + 3];
        System.arraycopy(header, 0, data, 0, header.length);
        // cmd0 goes at index 9 and cmd fills indexes 10 and 11, so cmd must hold at most two
        // bytes.
        data[9] = cmd0;
        System.arraycopy(cmd, 0, data, 10, cmd.length);
        return data;
    }

    // 0x39 cmd 无payload
    public static byte[] buildCmd57Frame() {
        return buildFrameWithFlag(0x39, 0);
    }

    // 0x38 cmd 无payload
    public static byte[] buildCmd56Frame() {
        return buildFrameWithFlag(0x38, 0);
    }

    // 0x4e cmd 无payload
    public static byte[] buildCmd78Frame() {
        return buildFrameWithFlag(0x4e, 0);
    }

    // 固定帧头为0x11的帧
    public static byte[] buildCommandFrame(int cmdType, byte flag, int payloadLen) {
        byte[] frame = new byte[9];
        frame[0] = 0x11;
        frame[1] = flag;
        int offset = 2;
        byte[] cmdBytes = ByteUtils.intToBytes(cmdType, 2);
        System.arraycopy(cmdBytes, 0, frame, offset, cmdBytes.length);
        offset += cmdBytes.length;
        byte[] lenBytes = ByteUtils.intToBytes(payloadLen, 2);
        System.arraycopy(lenBytes, 0, frame, offset, lenBytes.length);
        offset += lenBytes.length;
        // Taking the sequence here means every call, including header-only frames, uses up a
        // sequence number.
        byte[] seqBytes = ByteUtils.intToBytes(nextSequence(), 2);
        System.arraycopy(seqBytes, 0, frame, offset, seqBytes.length);
        // Only the 8 header bytes are copied, so the checksum never covers the payload.
        byte[] sumData = new byte[8];
        System.arraycopy(frame, 0, sumData, 0, 8);
        // 由前8字节计算校验字节
        frame[8] = ByteUtils.xorChecksum(sumData, 0, 7);
        return frame;
    }

    // 0x4e cmd flag=01
    public static byte[] buildCmd78FrameFlag1() {
        return buildCommandFrameFlag1(0x4e, 0);
    }

    // 0x01 cmd flag=01
    public static byte[] buildCmd1Frame() {
        return buildCommandFrameFlag1(0x01, 0);
    }

    // 0x63 cmd 无payload
    public static byte[] buildCmd99Frame() {
        return buildFrameWithFlag(0x63, 0);
    }

    // 0x4d
    public static byte[] buildCmd77Frame() {
        byte[] header = buildFrameWithFlag(0x4d, 1);
        byte[] data = new byte[header.length + 1];
        System.arraycopy(header, 0, data, 0, header.length);
        // Fixed payload byte 0x01; buildCmd77FrameEs901 sends the same command and byte through
        // the ES901 framing.
        data[9] = 0x01;
        return data;
    }

    public static byte[] buildCmd77FrameEs901() {
        return CmdContent.sendES901FrameData(0x4d, new byte[]{0x01}, 0x01);
    }

    // 0x62 ES901
    public static byte[] buildCmd98Frame(byte chargSrc) {
        return CmdContent.sendES901FrameData(0x62, new byte[]{chargSrc}, 0x01);
    }

    // 0x62
    public static byte[] buildCmd98FrameWithArg(byte chargSrc) {
        // Same command as buildCmd98Frame, but in the 0x11 header format with the device-dependent
        // flag instead of ES901 framing.
        byte[] header = buildFrameWithFlag(0x62, 1);
        byte[] data = new byte[header.length + 1];
        System.arraycopy(header, 0, data, 0, header.length);
        data[9] = chargSrc;
        return data;
    }

    // 0x66
    public static byte[] buildCmd102FrameWithArg(byte type) {
        byte[] header = buildFrameWithFlag(0x66, 1);
        byte[] data = new byte[header.length + 1];
        System.arraycopy(header, 0, data, 0, header.length);
        data[9] = type;
        return data;
    }

    // 0x67
    public static byte[] buildCmd103Frame() {
        return buildFrameWithFlag(0x67, 0);
    }

    // 0x64
    public static byte[] buildCmd100FrameWithArg(byte type) {
        // Same command as buildCmd100Frame, but in the 0x11 header format with the
        // device-dependent flag.
        byte[] header = buildFrameWithFlag(0x64, 1);
        byte[] data = new byte[header.length + 1];
        System.arraycopy(header, 0, data, 0, header.length);
        data[9] = type;
        return data;
    }

    // 0x65
    public static byte[] buildCmd101Frame() {
        return buildFrameWithFlag(0x65, 0);
    }

    public static byte[] buildCmd100Frame(byte type) {
        return CmdContent.sendES901FrameData(0x64, new byte[]{type}, 0x01);
    }

    // 0x65 flag=01
    public static byte[] buildCmd101FrameFlag1() {
        return buildCommandFrameFlag1(0x65, 0);
    }

    // 0x66 ES901
    public static byte[] buildCmd102Frame(byte type) {
        return CmdContent.sendES901FrameData(0x66, new byte[]{type}, 0x01);
    }

    // 0x67 flag=01
    public static byte[] buildCmd103FrameFlag1() {
        return buildCommandFrameFlag1(0x67, 0);
    }

    // 0x6e flag=01
    public static byte[] buildCmd110FrameFlag1() {
        return buildCommandFrameFlag1(0x6e, 0);
    }

    // 0x6d ES901
    public static byte[] buildCmd109FrameFlag1(byte cmd0, byte cmd1) {
        return CmdContent.sendES901FrameData(0x6d, new byte[]{cmd0, cmd1}, 0x02);
    }

    // 0x63 flag=01 无payload
    public static byte[] buildCmd99FrameFlag1() {
        return buildCommandFrameFlag1(0x63, 0);
    }

    // 固定帧头为0x11、flag为0x01的帧
    public static byte[] buildCommandFrameFlag1(int type, int payloadLen) {
        return buildCommandFrame(type, (byte) 0x01, payloadLen);
    }

    // 读取文件内容及其CRC32
    public static class FirmwareFile {
        /**
         * Static fields, so every FirmwareFile instance shares one loaded file, and each load
         * replaces it for all readers.
         */
        public static byte[] data;
        public static int length;
        public static byte[] crc;

        public void load(String file) {
            // Reset first so a file that can't be opened leaves an empty buffer, zero length and
            // empty CRC rather than the previous file's values.
            length = 0;
            data = new byte[0];
            crc = new byte[0];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fis == null) {
                length = 0;
                data = new byte[0];
                crc = new byte[0];
                return;
            }
            if (length == 0) {
                try {
                    // The length is taken from available(), and the buffer is filled by a single
                    // read call.
                    length = fis.available();
                    data = new byte[length];
                    fis.read(data, 0, length);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // CRC32 of the loaded bytes, formatted as eight zero-padded upper-case hex digits and
            // converted to bytes. For example, 0xABC becomes the string "00000ABC" before
            // conversion.
            CRC32 crc32 = new CRC32();
            crc32.update(data);
            crc = ByteUtils.hexToBytes(String.format("%08X", crc32.getValue()));
        }
    }
}
