/*
 * Answers each StringSource getter by looking up one SoundID color theme attribute (title,
 * subtitle, message, button or hint) in the wrapped context and returning the string
 * WebViewModel.Companion.resolveHexColor makes of it.
 */
package app.audio.viewmodel;

import android.content.ContextWrapper;

import com.zalnoria.soundid.sdk.R;

public final class ContextStringSource implements StringSource {
    /**
     * Looked up on every call with no caching, so the values follow this context's theme as it
     * stands when each getter runs.
     */
    public final ContextWrapper contextWrapper;

    public ContextStringSource(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    @Override
    public String getTitleText() {
        return WebViewModel.Companion.resolveHexColor(this.contextWrapper, R.attr.soundIdTitleColor);
    }

    @Override
    public String getSubtitleText() {
        return WebViewModel.Companion.resolveHexColor(this.contextWrapper, R.attr.soundIdSubtitleColor);
    }

    @Override
    public String getMessageText() {
        return WebViewModel.Companion.resolveHexColor(this.contextWrapper, R.attr.soundIdMessageColor);
    }

    @Override
    public String getButtonText() {
        return WebViewModel.Companion.resolveHexColor(this.contextWrapper, R.attr.soundIdButtonColor);
    }

    @Override
    public String getHintText() {
        return WebViewModel.Companion.resolveHexColor(this.contextWrapper, R.attr.soundIdHintColor);
    }
}
