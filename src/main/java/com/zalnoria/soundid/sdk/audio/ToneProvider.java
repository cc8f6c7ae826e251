/*
 * Supplies audio blocks from natively generated tone data. The constructor creates the native
 * side, fills a MediaFormat through SoundIdDsp.toneFormat and reads a first chunk into
 * outputBuffer. After setBlockConfig has sized things, dequeueBlock drains outputBuffer into an
 * AudioBlockBuffer and refills it from the native side whenever it is used up. releaseBlock hands
 * blocks back for reuse. Volume and settings calls go straight to SoundIdDsp.
 */
package com.zalnoria.soundid.sdk.audio;

import app.audio.observer.AudioBlockBuffer;
import app.audio.observer.AudioBlockSource;

import android.media.MediaFormat;

import com.zalnoria.soundid.sdk.AudioManagerCallbackInterface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ToneProvider implements AudioBlockSource {


    // handle of the native counterpart, set up by init
    private long ptr;

    public ToneProvider() {
        init();
        mediaFormat = new MediaFormat();
        syncFormat(mediaFormat);

        if (outputBuffer == null) {
            allocateOutputBuffer();
        }

        if (outputBuffer == null) {
            throw new IllegalArgumentException("Failed to init outputBuffer");
        }
    }


    // actual native data pointer manipulation (the native library's stand-in is SoundIdDsp)
    public final void init() { SoundIdDsp.init(this); }
    public final void syncFormat(MediaFormat mediaFormat) { SoundIdDsp.toneFormat(this, mediaFormat); }

    public final void readBuffer(ByteBuffer targetBuffer) { SoundIdDsp.readTone(this, targetBuffer); }

    // public API
    public void setCallbackInterface(AudioManagerCallbackInterface callbackInterface) { SoundIdDsp.set(this, "callback", callbackInterface); }
    public void setVolumeLog(float decilog) { SoundIdDsp.set(this, "volumeLog", decilog); }
    public float getVolumeLog() { return SoundIdDsp.getVolumeLog(this); }
    /**
     * Steps the volume by one in either direction: +1 here and -1 in volumeStepDown.
     */
    public void volumeStepUp() { SoundIdDsp.stepVolume(this, 1); }
    public void volumeStepDown() { SoundIdDsp.stepVolume(this, -1); }
    public void setSettings(String settings) { SoundIdDsp.set(this, "settings", settings); }

    public MediaFormat mediaFormat;

    public int bufferSize;

    public AudioBlockBuffer blockBuffer;

    public ByteBuffer outputBuffer;

    /**
     * Replaces outputBuffer with a new direct buffer of bufferSize bytes in native byte order,
     * then has the native side write into it.
     */
    public final void allocateOutputBuffer() {
        outputBuffer = null;
        outputBuffer = ByteBuffer.allocateDirect(bufferSize);

        if (outputBuffer != null) {
            outputBuffer.order(ByteOrder.nativeOrder());
        }

        readBuffer(outputBuffer);
    }

    @Override
    public void setBlockConfig(int frameSize, int blockSize) {
        // Byte size of one refill. For example, frameSize 4 and blockSize 256 give 1024 bytes.
        bufferSize = frameSize * blockSize;
        blockBuffer = new AudioBlockBuffer(frameSize, blockSize);
    }

    @Override
    public ByteBuffer dequeueBlock(int index, MediaFormat mediaFormat) {
        // setBlockConfig has to run first, because synchronizing on a null blockBuffer throws
        // NullPointerException. releaseBlock takes the same lock, so recycling and dequeuing never
        // interleave.
        synchronized (blockBuffer) {
            while (blockBuffer.fullBuffers.isEmpty())
            {
                // A fully consumed outputBuffer, whose position has reached its limit, is refilled
                // before it is written on again.
                if (outputBuffer.position() >= outputBuffer.limit()) {
                    allocateOutputBuffer();
                }

                blockBuffer.write(outputBuffer);
            }
            return blockBuffer.fullBuffers.remove();
        }
    }

    @Override public void queueBlock(int index, MediaFormat mediaFormat) { }

    @Override
    public void releaseBlock(ByteBuffer block) {
        synchronized (blockBuffer) {
            blockBuffer.addBuffer(block);
        }
    }
}
