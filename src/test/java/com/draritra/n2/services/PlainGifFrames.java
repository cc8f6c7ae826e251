package com.draritra.n2.services;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of android-gif-drawable's decoder, whose native library the phone has and the JVM
 * lacks: it reads the GIF's blocks (size, background colour, frames and their delays, loop count)
 * and renders each frame as a plain fill of the background colour, one frame a call, until the
 * loops are played.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class PlainGifFrames {
    private int width;
    private int height;
    private int background;
    private final List<Integer> delays = new ArrayList<>();
    /** From the file's NETSCAPE2.0 block, 1 without one; 0 plays for ever. */
    private int loopCount = 1;
    private int frameIndex = -1;
    private int loop;

    @Implementation
    protected static void __staticInitializer__() {
        // the decoder's native library is not loaded: this shadow decodes
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor file) throws IOException {
        // the descriptor is read and closed as a file: ParcelFileDescriptor.close under Robolectric needs java.io
        // opened to it on Java 17
        try (FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
            in.getChannel().position(file.getStartOffset());
            read(new DataInputStream(new BufferedInputStream(in)));
        }
    }

    private void read(DataInputStream in) throws IOException {
        byte[] header = new byte[6];
        in.readFully(header);
        if (!new String(header, "US-ASCII").startsWith("GIF")) throw new IOException("not a GIF");
        width = littleEndian(in);
        height = littleEndian(in);
        int flags = in.readUnsignedByte();
        int backgroundIndex = in.readUnsignedByte();
        in.readUnsignedByte();
        if ((flags & 0x80) != 0) {
            byte[] colours = new byte[3 << ((flags & 7) + 1)];
            in.readFully(colours);
            int at = backgroundIndex * 3;
            background = 0xFF000000 | (colours[at] & 0xFF) << 16 | (colours[at + 1] & 0xFF) << 8 | colours[at + 2] & 0xFF;
        }
        int delay = 0;
        for (int block = in.readUnsignedByte(); block != 0x3B; block = in.readUnsignedByte()) {
            if (block == 0x21) {
                int label = in.readUnsignedByte();
                byte[] first = subBlocks(in);
                if (label == 0xF9) {
                    delay = ((first[1] & 0xFF) | (first[2] & 0xFF) << 8) * 10;
                } else if (label == 0xFF && first.length >= 14 && new String(first, 0, 11, "US-ASCII").equals("NETSCAPE2.0")) {
                    loopCount = (first[12] & 0xFF) | (first[13] & 0xFF) << 8;
                }
            } else if (block == 0x2C) {
                in.skipBytes(8);
                int imageFlags = in.readUnsignedByte();
                if ((imageFlags & 0x80) != 0) in.skipBytes(3 << ((imageFlags & 7) + 1));
                in.readUnsignedByte();
                subBlocks(in);
                delays.add(delay);
                delay = 0;
            } else {
                throw new IOException("unknown GIF block " + block);
            }
        }
        if (delays.isEmpty()) throw new IOException("a GIF without frames");
    }

    /** Reads a run of data sub-blocks to its terminator; returns their bytes joined. */
    private static byte[] subBlocks(DataInputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int size = in.readUnsignedByte(); size != 0; size = in.readUnsignedByte()) {
            byte[] part = new byte[size];
            in.readFully(part);
            data.write(part);
        }
        return data.toByteArray();
    }

    private static int littleEndian(DataInputStream in) throws IOException {
        return in.readUnsignedByte() | in.readUnsignedByte() << 8;
    }

    /** Renders the next frame; returns the time to show it in ms, or -1 once the loops are played. */
    @Implementation
    protected synchronized long renderFrame(Bitmap frame) {
        if (loopCount != 0 && loop >= loopCount) return -1;
        frameIndex = (frameIndex + 1) % delays.size();
        frame.eraseColor(background);
        if (frameIndex == delays.size() - 1) loop++;
        return delays.get(frameIndex);
    }

    @Implementation
    protected synchronized int getWidth() {
        return width;
    }

    @Implementation
    protected synchronized int getHeight() {
        return height;
    }

    @Implementation
    protected synchronized int getDuration() {
        int duration = 0;
        for (int delay : delays) duration += delay;
        return duration;
    }

    @Implementation
    protected synchronized void setLoopCount(int count) {
        loopCount = count;
    }
}
