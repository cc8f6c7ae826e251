/*
 * Draws a light grey full ring and, over it, a blue arc whose sweep follows current, a percent.
 * setCurrent animates current from its present value to the clamped target over 300 ms. Each
 * animation frame stores the value and invalidates the view, so onDraw repaints. Both setCurrent
 * and release cancel the running animator first, so at most one animation drives current.
 */
package com.draritra.equalizer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to the current percent; a new value is reached with a
 * short animation.
 */
public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float current;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp converted to pixels with the screen density, so 16 px at density 2.
        // Both paints use it, which lays the arc exactly over the track.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF1E88E5);
    }

    /** Percent done, 0 to 100. */
    public void setCurrent(float percent) {
        release();
        // The animation starts from current, not from the last target, so a change made
        // mid-animation continues from where the ring is. The target is clamped: 150 becomes 100
        // and -5 becomes 0.
        animator = ValueAnimator.ofFloat(current, Math.max(0, Math.min(100, percent)));
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            current = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getCurrent() {
        return current;
    }

    /** Stops a running animation; the view keeps the value reached. */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so insetting the bounds by half its width keeps
        // the whole ring inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // The sweep starts at -90 degrees, the top, and takes 3.6 degrees per percent: 25 gives a
        // 90 degree arc ending at the right.
        canvas.drawArc(bounds, -90, 360 * current / 100, false, progressPaint);
    }
}
