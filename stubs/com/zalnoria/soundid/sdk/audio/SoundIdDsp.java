package com.zalnoria.soundid.sdk.audio;

import android.media.AudioFormat;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the SoundID SDK's native DSP library libSoundIdDsp, a vendor binary that can't be
 * had here. It takes the native calls of DspConfigurator, Processor and ToneProvider: it keeps the
 * settings each object is given, hands a configurator's settings to a processor on commit, passes
 * audio through unchanged and gives silence, in 16-bit stereo at 48 kHz, for the test tones.
 */
public final class SoundIdDsp {
    private static final Map<Object, Map<String, Object>> STATE = new WeakHashMap<>();

    private SoundIdDsp() {
    }

    /** Stands for System.loadLibrary("SoundIdDsp"): there is nothing to load. */
    public static void load() {
    }

    public static synchronized void init(Object owner) {
        STATE.put(owner, new HashMap<>());
    }

    public static synchronized void dispose(Object owner) {
        STATE.remove(owner);
    }

    public static synchronized void set(Object owner, String key, Object value) {
        Map<String, Object> settings = STATE.get(owner);
        if (settings != null) {
            settings.put(key, value);
        }
    }

    public static synchronized void commit(Object configurator, Object processor) {
        Map<String, Object> from = STATE.get(configurator);
        Map<String, Object> to = STATE.get(processor);
        if (from != null && to != null) {
            to.putAll(from);
        }
    }

    /** The stand-in applies no filter: the block is left as it is. */
    public static void process(Object processor, ByteBuffer block) {
    }

    public static synchronized boolean setSettings(Object processor, byte[] data) {
        Map<String, Object> settings = STATE.get(processor);
        if (settings == null || data == null) {
            return false;
        }
        settings.put("settings", data.clone());
        return true;
    }

    public static void toneFormat(Object tone, MediaFormat format) {
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 48000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
    }

    public static void readTone(Object tone, ByteBuffer target) {
        while (target.hasRemaining()) {
            target.put((byte) 0);
        }
        target.flip();
    }

    public static synchronized float getVolumeLog(Object tone) {
        Map<String, Object> settings = STATE.get(tone);
        Object volume = settings == null ? null : settings.get("volumeLog");
        return volume == null ? 0f : (Float) volume;
    }

    /** Moves the tone volume by one step of 1.0 (decilog). */
    public static synchronized void stepVolume(Object tone, int steps) {
        set(tone, "volumeLog", getVolumeLog(tone) + steps);
    }

    /** Frames per block: the largest power of two that holds at most 50 ms of audio. */
    public static int getPreferredBlockSize(int sampleRate) {
        return Integer.highestOneBit(Math.max(1, sampleRate / 20));
    }
}
