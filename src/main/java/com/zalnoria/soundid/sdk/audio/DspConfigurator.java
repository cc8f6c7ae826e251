package com.zalnoria.soundid.sdk.audio;

import java.nio.ByteBuffer;

/**
 * Native-backed settings object. The setters feed its native state, and commitTo passes that state
 * to a Processor.
 */
public final class DspConfigurator {
    public enum Mode {
        Any(0),
        Internal(1),
        PreferenceTest(2);

        public static final Companion Companion = new Companion();

        Mode(int value) {}

        public static final class Companion {}
    }

    // handle of the native counterpart, set up by init and released by dispose
    private long ptr;

    /**
     * init must run before any other native call, so the native handle exists as soon as
     * construction finishes.
     */
    public DspConfigurator() {
        init();
    }
    /**
     * Releases the native handle when the collector finalizes this object, so release timing is up
     * to the collector.
     */
    @Override public final void finalize() {
        dispose();
    }

    // actual native data pointer manipulation
    public final native void init();
    public final native void dispose();

    // public API
    public native void setMode(int /*Mode*/ mode);
    public native void setEnableBypass(boolean enable);
    public native void setPreferenceBiquads(String biquadWriteData);
    public native void setPreferencePeriodogram(String periodogramWriteData);
    public native void setPreferenceResponses(String sensResponseWriteData, String compResponseWriteData);
    public native void setHeadphonesProfileData(ByteBuffer profileDataBuffer);
    public native void commitTo(Processor processor);
}
