/*
 * Builds view animations on first request and caches them in instance fields, so every call on the
 * same factory returns the same animation object.
 */
package com.draritra.n2.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    private TranslateAnimation leftSlideIn = null;

    private TranslateAnimation rightSlideIn = null;
    private TranslateAnimation leftSlideOut = null;

    private TranslateAnimation downSlide = null;
    private TranslateAnimation upSlide = null;

    private TranslateAnimation topSlide = null;
    private TranslateAnimation bottomSlide = null;

    private AlphaAnimation fadeIn = null;
    private AlphaAnimation fadeOut = null;

    private RotateAnimation rotation = null;

    private TranslateAnimation shake = null;

    public TranslateAnimation getDownSlide() {
        if (downSlide == null) {
            // RELATIVE_TO_SELF values are fractions of the view's own size. X stays at 0, and Y
            // goes from 0 to 1.0, so the view moves down by its full height: a 200px-tall view
            // ends 200px lower, over 500 ms.
            downSlide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);

            downSlide.setDuration(500);
        }
        // The cached instance is shared by every caller of this factory, so any change a caller
        // makes to it, such as a new duration or listener, is seen by later callers too.
        return downSlide;
    }
}
