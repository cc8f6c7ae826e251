package com.zalnoria.soundid.sdk.audio;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the SoundID SDK's native DSP library libSoundIdDsp, a vendor binary that can't be
 * had here. It takes the native calls of DspConfigurator and Processor: it keeps the settings each
 * object is given, hands a configurator's settings to a processor on commit, and passes audio
 * through unchanged.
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

    /** Frames per block: the largest power of two that holds at most 50 ms of audio. */
    public static int getPreferredBlockSize(int sampleRate) {
        return Integer.highestOneBit(Math.max(1, sampleRate / 20));
    }
}
