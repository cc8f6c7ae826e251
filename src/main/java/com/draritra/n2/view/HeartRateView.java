/*
 * Draws a scrolling heart-rate line. Each draw pass joins the stored points, then shifts every
 * point 7 pixels left and appends a new point at the right edge whose y is the current heartRate.
 * setHeartRate and clear both request a redraw, and clear also empties the points.
 */
package com.draritra.n2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateView extends View {
    private List<Point> points = new ArrayList();
    private int heartRate = 0;
    private Paint paint;
    public HeartRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.blue));
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
    }

    public final void setHeartRate(int value) {
        heartRate = value;
        invalidate();
    }


    public void clear(){
        points.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn before the new point is appended, so a value given to setHeartRate first
        // appears as a segment on the following pass.
        if (points.size() >= 2) {
            for (int i = 0; i < points.size() - 1; i++) {
                canvas.drawLine(points.get(i).x, points.get(i).y, points.get(i + 1).x, points.get(i + 1).y, paint);
            }
        }

        // heartRate is used directly as a pixel y measured from the top, so larger values plot
        // lower.
        Point point = new Point(getWidth(), heartRate);
        // Once 102 points are held, the oldest is dropped before the new one is added, so the line
        // never exceeds 101 segments, or 707 pixels.
        if (points.size() > 101) {
            points.remove(0);
            for (int i = 0; i < points.size(); i++) {
                points.get(i).x -= 7;
            }
            points.add(point);
        } else {
            for (int i = 0; i < points.size(); i++) {
                points.get(i).x -= 7;
            }
            points.add(point);
        }
    }
}
