/*
 * Draws a pulsing filled circle behind a centred icon, with an outer ring that moves outward from
 * the circle and fades as it goes. The constructor reads the padding and colour attributes, loads
 * the icon and sets up the paints. Each onDraw pass sizes the radii on first use and draws the
 * circle, ring and icon. It advances the pulse only while running is set, and requests the next
 * frame through invalidate until setDestroy(true) is called.
 */
package com.draritra.n2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View {
    private Paint bitmapPaint;
    private Paint ripplePaint;
    private int color = 0xf76d6d;
    private int padding = 10;
    private boolean running = false;
    private float radius;
    private float minRadius;
    private float maxRadius;
    private float centerX;
    private final List<String>maxValues = new ArrayList<>();
    private final List<String>minValues = new ArrayList<>();
    private boolean expanding = true;
    private float ringPosition;
    private Bitmap icon;
    private final RectF ringBounds = new RectF();
    private boolean destroyed = false;

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setColor(color);

        maxValues.add("255");
        minValues.add("0");

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.WhewView);
        padding = custom.getDimensionPixelSize(R.styleable.WhewView_whewPadding, padding);
        color = custom.getColor(R.styleable.WhewView_whewColor, color);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_heart_rate_measure);
        // The cast requires the heart-rate drawable to be a BitmapDrawable; its bitmap's width
        // sets the ring sizes.
        icon = ((BitmapDrawable) drawable).getBitmap();
        custom.recycle();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * start and stop only flip the flag; frames keep being drawn either way, so stop freezes the
     * pulse where it is.
     */
    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        // Sizes are set on the first frame, once the view has a width: a 40 px icon, 10 px padding
        // and a 200 px view give minRadius 30, maxRadius 40 and centerX 100.
        if (minRadius <= 0) {
            minRadius = icon.getWidth() / 2 + padding;
            maxRadius = minRadius + padding;
            centerX = getWidth() / 2;
        }
        // radius starts at 0, so the first frame snaps it to minRadius.
        if (radius <= minRadius) {
            radius = minRadius;
            expanding = true;
        }

        ripplePaint.setAlpha(127);
        ripplePaint.setStrokeWidth(1);
        ripplePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius, ripplePaint);

        // Outer ring fades out as it moves towards the edge
        if (ringPosition < centerX && ringPosition > 0) {
            // Alpha falls linearly with distance: ringPosition 61.5 of centerX 100 gives about 98.
            ripplePaint.setAlpha((int) ((1 - (ringPosition / centerX)) * 255));
            // The stroke is centred on its path, so a path at radius plus half the width covers
            // exactly the band from radius out to ringPosition.
            float rippleWidth = ringPosition - radius;
            ringBounds.left = getWidth() / 2 - (radius + rippleWidth / 2);
            ringBounds.top = getHeight() / 2 - (radius + rippleWidth / 2);
            ringBounds.right = getWidth() / 2 + (radius + rippleWidth / 2);
            ringBounds.bottom = getHeight() / 2 + (radius + rippleWidth / 2);
            ripplePaint.setStrokeWidth(rippleWidth);
            ripplePaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(ringBounds, -90F, 360F, false, ripplePaint);
        }

        if (running) {
            if (expanding) {
                radius += 1.2F;
                if (radius >= maxRadius) {
                    radius = maxRadius - 1;
                    expanding = false;
                }
                // While expanding, ringPosition covers the first half of the span from minRadius
                // to centerX: with the numbers above, radius 39 gives 30 + 70 * 9 / 20 = 61.5.
                ringPosition = minRadius + (centerX - minRadius) * (radius - minRadius) / ((maxRadius - minRadius) * 2);
            } else {
                radius -= 1.2F;
                if (radius <= minRadius) {
                    radius = minRadius;
                    expanding = true;
                }
                // Shrinking covers the second half: radius 30 gives 100, equal to centerX, which
                // hides the ring until the next cycle.
                ringPosition = minRadius + (centerX - minRadius) * (maxRadius - radius + maxRadius - minRadius) / ((maxRadius - minRadius) * 2);
            }
        }

        canvas.drawBitmap(icon, getWidth() / 2 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2, bitmapPaint);

        if (!destroyed) {
            invalidate();
        }
    }

    public void setDestroy(boolean destroy) {
        this.destroyed = destroy;
        invalidate();
    }
}
