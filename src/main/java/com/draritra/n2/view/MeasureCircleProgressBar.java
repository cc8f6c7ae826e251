/*
 * Draws a ring progress indicator: a full circle and, over it, a clockwise arc that starts at the
 * bottom and sweeps progress / maxProgress of 360 degrees. Color and stroke width come from XML
 * attributes. Each setter stores its value and calls postInvalidate, which Android allows off the
 * UI thread.
 */
package com.draritra.n2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priderio.life.R;

public class MeasureCircleProgressBar extends View {
    private final RectF arcBounds;
    private final Paint paint;
    private int maxProgress = 100;
    private int progress = 30;
    private int color;
    private float strokeWidth;


    public MeasureCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.MeasureCircleProgressBar);
        color = types.getColor(R.styleable.MeasureCircleProgressBar_circleTintColor, color);
        // dpToPx(10) is the default stroke width; color keeps its initial 0 when circleTintColor
        // is absent.
        strokeWidth = types.getDimension(R.styleable.MeasureCircleProgressBar_circleStrokeWidth, dpToPx(10));
        arcBounds = new RectF();
        paint = new Paint();
        types.recycle();
    }


    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so positive values round to the nearest pixel, e.g. density
        // 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) (density * dp + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    public boolean isComplete() {
        return progress >= maxProgress && maxProgress > 0;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int chosenWidth = getWidth();
        int chosenHeight = getHeight();

        //sizes
        if (chosenWidth != chosenHeight) {
            if (chosenWidth > chosenHeight) {
                chosenWidth = chosenHeight;
            } else {
                chosenHeight = chosenWidth;
            }
        }

        paint.setAntiAlias(true);

        paint.setColor(0);
        //background
        canvas.drawColor(0);
        // outer circle
        paint.setStrokeWidth(strokeWidth/2);
        paint.setStyle(Paint.Style.STROKE);
        // Bounds are inset by half the stroke width so the wider progress stroke stays inside the
        // square.
        float offset = strokeWidth / 2;
        arcBounds.left = offset;
        arcBounds.top = offset;
        arcBounds.right = chosenWidth - offset;
        arcBounds.bottom = chosenHeight - offset;
        canvas.drawArc(arcBounds, 90, 360, false, paint);

        // progress arc
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // The initial progress of 30 out of 100 sweeps 108 degrees. A start angle of 90 is the
        // bottom, because Android angles run clockwise from the right.
        canvas.drawArc(arcBounds, 90, (float) progress / maxProgress * 360, false, paint);
        super.onDraw(canvas);
    }

    public void setCurProgress(final int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setProgress(final int progress) {
        //ui验证
        if (this.progress < maxProgress && progress >= 0) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setProgressNotInUiThread(final int progress) {

        // Checks the new value itself and accepts only 0 to maxProgress inclusive.
        if (progress <= maxProgress && progress >= 0) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
