/*
 * Animates a content view between hidden and a fixed height on each toggle, and swaps two arrow
 * icons to match. toggle reads the content's visibility to choose a direction. expand shows the
 * view and grows its layout height from 0 to collapsedHeight; collapse shrinks it from its current
 * height to 0 and hides it when the animation ends. When hideExtra is set, an extra view is shown
 * while collapsed and hidden while expanded.
 */
package com.draritra.n2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderio.life.R;

public class ExpandToggle {
    private View content;
    private ImageView arrowIcon;
    private ImageView secondArrowIcon;
    private int collapsedHeight;
    private boolean hideExtra = false;
    private View extraView;

    /**
     * Both arrow views are required; extraView is only touched when hideExtra is true.
     */
    public static ExpandToggle create(View extraView, View content, ImageView arrow, ImageView secondArrow, int collapsedHeight, boolean hideExtra) {
        return new ExpandToggle(extraView, content, arrow, secondArrow, collapsedHeight, hideExtra);
    }

    private ExpandToggle(View extraView, View content, ImageView arrow, ImageView secondArrow, int collapsedHeight, boolean hideExtra) {
        this.content = content;
        this.collapsedHeight = collapsedHeight;
        this.arrowIcon = arrow;
        this.secondArrowIcon = secondArrow;
        this.extraView = extraView;
        this.hideExtra = hideExtra;
    }

    public void toggle() {
        // Visibility is the state, not height. collapse sets GONE only when its animation ends, so
        // a toggle during that animation still sees VISIBLE and collapses again.
        if (content.getVisibility() == View.VISIBLE) {
            arrowIcon.setImageResource(R.drawable.operation_custom_icon_right);
            secondArrowIcon.setImageResource(R.drawable.operation_custom_icon_right);
            collapse(content);
            if(hideExtra){
                extraView.setVisibility(View.VISIBLE);
            }
        } else {
            arrowIcon.setImageResource(R.drawable.operation_custom_icon_down);
            secondArrowIcon.setImageResource(R.drawable.operation_custom_icon_down);
            expand(content);
            if(hideExtra){
                extraView.setVisibility(View.GONE);
            }
        }
    }

    private void expand(final View v) {
        v.setVisibility(View.VISIBLE);
        // The height ends fixed at collapsedHeight rather than wrapping the content.
        ValueAnimator mAnimator = animateHeight(v, 0, collapsedHeight);
        mAnimator.start();
    }

    private void collapse(final View v) {
        ValueAnimator mAnimator = animateHeight(v, v.getHeight(), 0);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only at the end keeps the view laid out while it shrinks.
                v.setVisibility(View.GONE);
            }
        });
        mAnimator.start();
    }

    private ValueAnimator animateHeight(final View v, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(animation -> applyAnimatedHeight(v, animation));
        return valueAnimator;
    }

    private static void applyAnimatedHeight(View view, ValueAnimator animation) {
        // Writes each frame's value into the layout params and reassigns them so a new layout pass
        // is requested; the view must already have layout params.
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = value;
        view.setLayoutParams(params);
    }

}
