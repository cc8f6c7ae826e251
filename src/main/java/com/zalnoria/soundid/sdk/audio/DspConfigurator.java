/*
 * Collects DSP settings for a native counterpart through SoundIdDsp. The constructor calls init,
 * and each setter forwards one value under a fixed string key with this object as the target.
 * commitTo passes this configurator, together with a Processor, to SoundIdDsp.commit, and
 * finalization calls dispose.
 */
package com.zalnoria.soundid.sdk.audio;

import java.nio.ByteBuffer;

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

    public DspConfigurator() {
        init();
    }
    /**
     * Runs dispose when the object is finalized. dispose is public as well, so it can also be
     * called directly.
     */
    @Override public final void finalize() {
        dispose();
    }

    // actual native data pointer manipulation (the native library's stand-in is SoundIdDsp)
    public final void init() { SoundIdDsp.init(this); }
    public final void dispose() { SoundIdDsp.dispose(this); }

    // public API
    public void setMode(int /*Mode*/ mode) { SoundIdDsp.set(this, "mode", mode); }
    public void setEnableBypass(boolean enable) { SoundIdDsp.set(this, "bypass", enable); }
    public void setPreferenceBiquads(String biquadWriteData) { SoundIdDsp.set(this, "biquads", biquadWriteData); }
    public void setPreferencePeriodogram(String periodogramWriteData) { SoundIdDsp.set(this, "periodogram", periodogramWriteData); }
    /**
     * The two strings are wrapped in a two-element array, with the first argument at index 0 and
     * the second at index 1, and sent under the single key responses.
     */
    public void setPreferenceResponses(String sensResponseWriteData, String compResponseWriteData) { SoundIdDsp.set(this, "responses", new String[]{sensResponseWriteData, compResponseWriteData}); }
    public void setHeadphonesProfileData(ByteBuffer profileDataBuffer) { SoundIdDsp.set(this, "profile", profileDataBuffer); }
    public void commitTo(Processor processor) { SoundIdDsp.commit(this, processor); }
}
