package com.zalnoria.soundid.sdk.audio;

import java.nio.ByteBuffer;

public class Processor {
    // handle of the native counterpart, set up by init and released by dispose
    private long ptr;

    /**
     * The native state is sized from these four values. getPreferredBlockSize gives a blockSize
     * suited to a sample rate.
     */
    public Processor(int sampleRate, int channels, int frameSize, int blockSize) {
        init(sampleRate, channels, frameSize, blockSize);
    }
    
    /**
     * Frees the native handle only when the collector finalizes the processor.
     */
    @Override
    public void finalize() {
        dispose();
    }

    // actual native data pointer manipulation
    public final native void init(int sampleRate, int channels, int frameSize, int blockSize);
    public final native void dispose();

    // public API
    public native void process(ByteBuffer byteBuffer);
    public native boolean setSettings(byte[] data);

    public static native int getPreferredBlockSize(int sampleRate);
}
