package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the player equalizer's response: one point per band, its level between the rank minimum
 * (bottom) and maximum (top), joined by a line over a zero line.
 */
public class EqualizerView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint zeroPaint = new Paint();
    private final Path path = new Path();
    private int rankMin = -12;
    private int rankMax = 12;
    private float[] frequencies = new float[0];
    private float[] bands = new float[0];

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setColor(0xFF1E88E5);
        zeroPaint.setColor(0xFFBDBDBD);
    }

    /** The level range shown and the centre frequency of each band. */
    public void setup(int rankMin, int rankMax, float[] frequencies) {
        this.rankMin = rankMin;
        this.rankMax = rankMax;
        this.frequencies = frequencies.clone();
        this.bands = new float[frequencies.length];
        invalidate();
    }

    /** The level of each band, in the units of the rank range. */
    public void setBands(float[] bands) {
        this.bands = bands.clone();
        invalidate();
    }

    public float[] getBands() {
        return bands.clone();
    }

    public float[] getFrequencies() {
        return frequencies.clone();
    }

    private float yOf(float level) {
        float clamped = Math.max(rankMin, Math.min(rankMax, level));
        return getHeight() * (rankMax - clamped) / (float) (rankMax - rankMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, yOf(0), getWidth(), yOf(0), zeroPaint);
        if (bands.length == 0) {
            return;
        }
        path.reset();
        float step = getWidth() / (float) bands.length;
        for (int i = 0; i < bands.length; i++) {
            float x = step * (i + 0.5f);
            if (i == 0) {
                path.moveTo(x, yOf(bands[i]));
            } else {
                path.lineTo(x, yOf(bands[i]));
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
