/*
 * Shows or hides a content view with a height animation and flips two arrow icons to match. toggle
 * picks the direction from the view's current visibility. expand makes the view visible and grows
 * its layout height from 0 to a fixed target, while collapse shrinks it from the current measured
 * height to 0 and sets GONE only once the animation ends. Both directions share animateHeight,
 * which writes each animated value into the view's layout params.
 */
package com.draritra.n2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderio.life.R;

public class ExpandableView {
    private View content;
    /**
     * Pixel height the view grows to on expand; it stays fixed after the animation and is not
     * reset to wrap content.
     */
    private int targetHeight;
    private ImageView arrowView;
    private ImageView secondArrowView;

    public static ExpandableView create(View content, ImageView arrowView, ImageView secondArrowView, int targetHeight) {
        return new ExpandableView(content, arrowView, secondArrowView, targetHeight);
    }

    private ExpandableView(View content, ImageView arrowView, ImageView secondArrowView, int targetHeight) {
        this.content = content;
        this.targetHeight = targetHeight;
        this.arrowView = arrowView;
        this.secondArrowView = secondArrowView;
    }

    public void toggle() {
        // Because collapse hides the view only when its animation ends, a toggle during a running
        // collapse still finds the view VISIBLE and collapses again.
        if (content.getVisibility() == View.VISIBLE) {
            arrowView.setImageResource(R.drawable.operation_custom_icon_right);
            secondArrowView.setImageResource(R.drawable.operation_custom_icon_right);
            collapse(content);
        } else {
            arrowView.setImageResource(R.drawable.operation_custom_icon_down);
            secondArrowView.setImageResource(R.drawable.operation_custom_icon_down);
            expand(content);
        }
    }

    private void expand(final View v) {
        // Made visible first so the growing height is actually drawn while the animation runs.
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = animateHeight(v, 0, targetHeight);
        valueAnimator.start();
    }

    private void collapse(final View v) {
        // Starts from the current measured height, so a view that is fully expanded or partway
        // through an expand shrinks from where it is.
        ValueAnimator animator = animateHeight(v, v.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private ValueAnimator animateHeight(View v, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(animation -> applyAnimatedHeight(v, animation));
        return animator;
    }

    /**
     * Runs on every animation frame and reuses the view's existing layout params object, so the
     * view must already have layout params.
     */
    private static void applyAnimatedHeight(View v, ValueAnimator animation) {
        int height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = height;
        v.setLayoutParams(layoutParams);
    }
}
