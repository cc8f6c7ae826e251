package com.draritra.n2.fota.standin;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * STAND-IN headset with a Beken OTA slot (no device here): the device side of the frames
 * BekenOtaControl writes. Every frame is the command, the sequence and a two-byte length; each
 * answer echoes the sequence of the frame it answers. The slot holds imageLength bytes: the file
 * header (3) is answered with the range to send and the block size, blocks (5) are stored in order
 * (a gap asks for a resend, 6), "done" (7) is answered with 0 when the slot is full and starts with
 * the header, else 1; reboot (11) installs a good image. Answers go to the given receiver.
 */
public class StandInBekenHeadset {
    public interface Receiver {
        void onDataRead(int result, byte[] data);
    }

    private static final int BLOCK_SIZE = 256;
    private static final int BLOCK_DELAY_MS = 1;
    private final int imageLength;
    private final Receiver receiver;
    private final ByteArrayOutputStream slot = new ByteArrayOutputStream();
    private byte[] header;
    private boolean good;
    private byte[] firmware;
    private boolean rebooted;

    public StandInBekenHeadset(int imageLength, Receiver receiver) {
        this.imageLength = imageLength;
        this.receiver = receiver;
    }

    public synchronized byte[] getFirmware() {
        return firmware;
    }

    public synchronized boolean isRebooted() {
        return rebooted;
    }

    /** Takes one frame written by the app. */
    public synchronized boolean write(byte[] frame) {
        byte seq = frame[1];
        switch (frame[0]) {
            case 3:
                header = Arrays.copyOfRange(frame, 4, 36);
                slot.reset();
                byte[] can = new byte[19];
                can[0] = 4;
                can[1] = seq;
                can[2] = 15;
                putLe(can, 9, imageLength, 4);
                putLe(can, 13, BLOCK_SIZE, 2);
                putLe(can, 15, BLOCK_DELAY_MS, 2);
                receiver.onDataRead(0, can);
                break;
            case 5:
                long offset = (frame[4] & 0xffL) | (frame[5] & 0xffL) << 8 | (frame[6] & 0xffL) << 16 | (frame[7] & 0xffL) << 24;
                if (offset == slot.size()) {
                    slot.write(frame, 8, frame.length - 8);
                } else {
                    byte[] resend = new byte[8];
                    resend[0] = 6;
                    resend[1] = seq;
                    resend[2] = 4;
                    putLe(resend, 4, slot.size(), 4);
                    receiver.onDataRead(0, resend);
                }
                break;
            case 7:
                byte[] image = slot.toByteArray();
                good = image.length == imageLength && header != null
                        && Arrays.equals(header, Arrays.copyOf(image, 32));
                receiver.onDataRead(0, new byte[]{8, seq, 1, 0, (byte) (good ? 0 : 1)});
                break;
            case 11:
                rebooted = true;
                if (good) {
                    firmware = slot.toByteArray();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static void putLe(byte[] data, int offset, long value, int count) {
        for (int i = 0; i < count; i++) {
            data[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
