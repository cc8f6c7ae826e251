package com.draritra.n2.fota.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * STAND-IN headset (no device here) for the RFCOMM update that ESD6001B headsets and E1022 buds
 * run: the far end of the link. Frames start with 0xAA and a command: 40 asks to start (answered
 * AA 40 00 00), 41 00 03 gives the image length in three bytes (answered with the chunk size and
 * offset 0, or AA 41 00 FF when the image does not fit the slot), 42 carries a chunk (answered
 * with the next offset, or AA 42 00 03 once the image is complete), 44 applies the received image,
 * 43 drops it.
 */
public class StandInSppUpdateHeadset {
    private static final int CHUNK = 200;
    private final int slotSize;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int imageLength;
    private volatile byte[] firmware;

    public StandInSppUpdateHeadset(int slotSize) {
        this.slotSize = slotSize;
    }

    public byte[] getFirmware() {
        return firmware;
    }

    /** Serves the link on its own thread until either stream ends. */
    public void serve(final InputStream fromApp, final OutputStream toApp) {
        Thread thread = new Thread(() -> {
            DataInputStream in = new DataInputStream(fromApp);
            try {
                while (true) {
                    if (in.readUnsignedByte() != 0xAA) {
                        continue;
                    }
                    byte[] answer = answer(in.readUnsignedByte(), in);
                    if (answer != null) {
                        toApp.write(answer);
                        toApp.flush();
                    }
                }
            } catch (IOException e) {
                // the link is gone
            }
        }, "stand-in-spp-update");
        thread.setDaemon(true);
        thread.start();
    }

    private byte[] answer(int command, DataInputStream in) throws IOException {
        switch (command) {
            case 0x40:
                return new byte[]{(byte) 0xAA, 0x40, 0, 0};
            case 0x41:
                in.readUnsignedByte();
                in.readUnsignedByte();
                imageLength = in.readUnsignedByte() << 16 | in.readUnsignedByte() << 8 | in.readUnsignedByte();
                received.reset();
                if (imageLength > slotSize) {
                    return new byte[]{(byte) 0xAA, 0x41, 0, (byte) 0xFF};
                }
                return next(0x41, 0x01);
            case 0x42:
                byte[] chunk = new byte[in.readUnsignedShort()];
                in.readFully(chunk);
                received.write(chunk, 0, chunk.length);
                if (received.size() < imageLength) {
                    return next(0x42, 0x02);
                }
                return new byte[]{(byte) 0xAA, 0x42, 0, 0x03};
            case 0x44:
                if (received.size() == imageLength) {
                    firmware = received.toByteArray();
                }
                return null;
            case 0x43:
                received.reset();
                return null;
            default:
                return null;
        }
    }

    private byte[] next(int command, int state) {
        int offset = received.size();
        return new byte[]{(byte) 0xAA, (byte) command, 0, (byte) state, 0, (byte) CHUNK,
                (byte) (offset >> 16), (byte) (offset >> 8), (byte) offset};
    }
}
