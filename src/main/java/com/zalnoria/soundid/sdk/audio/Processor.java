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

    // actual native data pointer manipulation (the native library's stand-in is SoundIdDsp)
    public final void init(int sampleRate, int channels, int frameSize, int blockSize) {
        SoundIdDsp.init(this);
        SoundIdDsp.set(this, "size", new int[]{sampleRate, channels, frameSize, blockSize});
    }
    public final void dispose() { SoundIdDsp.dispose(this); }

    // public API
    public void process(ByteBuffer byteBuffer) { SoundIdDsp.process(this, byteBuffer); }
    public boolean setSettings(byte[] data) { return SoundIdDsp.setSettings(this, data); }

    public static int getPreferredBlockSize(int sampleRate) { return SoundIdDsp.getPreferredBlockSize(sampleRate); }
}
