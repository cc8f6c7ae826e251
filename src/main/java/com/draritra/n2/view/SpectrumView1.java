/*
 * Animates a waveform from amplitude samples. setMaxAmplitude adds at most one point per
 * animationDuration, alternating its sign, at the head of a list and at x = 0. Each onDraw moves
 * all points right by an amount scaled to elapsed time and width, and recomputes their y from the
 * interpolated amplitude and a sine envelope that peaks mid-width. It also drops points past the
 * right edge and strokes two curve layers through the left edge, the points and a tail.
 */
package com.draritra.n2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;

public class SpectrumView1 extends View {

    private final LinkedList<AmplitudePoint> points = new LinkedList<AmplitudePoint>();
    private final Point endPoint = new Point();
    /**
     * Static, so every instance shares the value set by the latest onSizeChanged.
     */
    private static float scale = 0.5f;


    private int animationDuration;
    private long lastSampleTime;
    private int targetAmplitude;
    private int previousAmplitude;
    /**
     * Largest amplitude seen since the last accepted sample; it is reset to 0 when a point is
     * added.
     */
    private int pendingAmplitude;

    private boolean active = true;
    // 为 true 时曲线末端连到最后一点右侧 150 像素处，否则连到右端点
    private boolean extendLine = true;

    private final Paint paint;
    private final Point startPoint;
    private final Path path;

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        paint.setAlpha(0xFF);
        // Milliseconds since the previous draw; multiplied by scale, this gives the pixels each
        // point moves. E.g. 40 ms on a 500-pixel-wide view gives 40 * 0.5 = 20.
        int deltaX = (int) (SystemClock.elapsedRealtime() - lastDrawTime);
        lastDrawTime = SystemClock.elapsedRealtime();

        int phase = (int) (deltaX * scale);
        advancePoints(phase);
        int offset = 0;
        // Runs twice, for i = 0 and i = 7. The first layer has stroke 2, no offset and a control
        // distance of 100. The second has stroke 1, offset 50 / 7 = 7, a control distance of 800,
        // and y pulled toward the center by mapY.
        for (int i = 0; i < 8; i += 7) {
            if (i == 0) {
                paint.setColor(0xFE3B1F);
                paint.setStrokeWidth(2);
            } else {
                offset += 50 / i;
                paint.setColor(0xFE3B1F);
                paint.setStrokeWidth(1);
            }

            path.reset();
            if (points.size() > 0) {
                Iterator<AmplitudePoint> iterator = points.iterator();
                AmplitudePoint last = null;
                AmplitudePoint first = null;
                int amp = (i + 1) * 100;
                int count = 0;
                while (iterator.hasNext()) {
                    AmplitudePoint point = iterator.next();
                    if (count != 0) {
                        // The iterator yields the newest point first, so segments run from the
                        // left side toward the oldest point on the right.
                        tmpL.set(wobbleX(last.x, offset, width), mapY(last.y, i, height));
                        tmpR.set(wobbleX(point.x, offset, width), mapY(point.y, i, height));
                        appendCurve(tmpL, tmpR, path, amp);
                    } else {
                        first = point;
                    }
                    last = point;
                    ++count;
                }
                if (first != null) {
                    tmpL.set(wobbleX(first.x, offset, width), mapY(first.y, i, height));
                }
                appendCurve(startPoint, tmpL, path, amp);
                if (last != null) {
                    tmpL.set(wobbleX(last.x, offset, width), mapY(last.y, i, height));
                }
                if (!extendLine) {
                    appendCurve(tmpL, endPoint, path, amp);
                } else {
                    if (last != null) {
                        // The tail ends 150 pixels right of the oldest point, on the center line.
                        tailPoint.set(last.x + 150, getHeight() / 2);
                    }
                    appendCurve(tmpL, tailPoint, path, amp);
                }
            }
            // Layer 0 is fully opaque (255), and layer 7 gets 19 * 255 / 26 = 186.
            paint.setAlpha((26 - i) * 255 / 26);
            canvas.drawPath(path, paint);
        }
    }

    public SpectrumView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // On message 1 this handler invalidates the view and, while active is true, posts message
        // 1 again after 40 ms.
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    if (active) {
                        sendEmptyMessageDelayed(1, 40L);
                    }
                    SpectrumView1.this.invalidate();
                }
            }
        };
        paint = new Paint();
        startPoint = new Point();
        path = new Path();
        tailPoint = new Point();
        tmpL = new Point();
        tmpR = new Point();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startPoint.x = 0;
        startPoint.y = getHeight() / 2;
        endPoint.x = getWidth();
        endPoint.y = getHeight() / 2;
        // Scaling speed by width / 1000 makes a point cross any view width in about one second.
        // animationDuration is first given a value here.
        scale = getWidth() / 1000f;
        animationDuration = 200;

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    private long lastDrawTime;
    private boolean rising;
    private final Point tailPoint;
    private final Point tmpL;
    private final Point tmpR;

    private void addPoint(int amp) {
        points.addFirst(new AmplitudePoint(amp, 0, getHeight() / 2));
    }

    private int wobbleX(int x, int amp, int width) {
        // Shifts x by up to amp pixels over one sine period across the width. There is no shift at
        // 0, width / 2 and width; the shift is leftward near a quarter of the width and rightward
        // near three quarters.
        return (int) (x + -Math.sin(2.0 * x / width * Math.PI) * amp);
    }

    private void advancePoints(int phase) {
        int width = getWidth();
        double centerX = width / 2.0;
        double centerY = getHeight() / 2.0;
        // Weight goes from 0 just after a sample to 1 once animationDuration has passed. E.g. 100
        // ms into 200 ms gives 0.5, halfway between previousAmplitude and targetAmplitude.
        float alpha = Math.min(1f, ((float) (SystemClock.elapsedRealtime() - lastSampleTime))
                / animationDuration);
        int top = targetAmplitude - previousAmplitude;
        double amp = alpha * top + previousAmplitude;

        for (AmplitudePoint point : points) {
            point.x += phase;
            // theta is 0 at both edges and pi / 2 at the center, so sin(theta) scales the swing
            // from nothing at the edges to full at mid-width.
            double theta = (1.0 - Math.abs(centerX - point.x) / centerX) * Math.PI / 2.0;
            int sign = 1;
            if (point.amplitude < 0) {
                sign = -1;
            }
            // All points share the interpolated amplitude and differ only in sign and position.
            // E.g. amplitude 25000, height 200 and a positive point at the center give 25000 /
            // 50000 * 100 + 100 = 150.
            point.y = (int) (sign * amp / 50000.0 * centerY * Math.sin(theta) + centerY);
        }

        while (points.size() > 0) {
            // The oldest points sit at the tail. Once one passes the right edge, extendLine
            // becomes false for good and the curve then ends at endPoint.
            if (points.getLast().x >= width) {
                extendLine = false;
                points.removeLast();
            } else {
                break;
            }
        }
    }


    private void appendCurve(Point a, Point b, Path output, int amp) {
        if (a != null && b != null && output != null) {
            output.moveTo(a.x, a.y);
            // Control points sit amp pixels in from each end horizontally, capped at half the gap.
            // E.g. a gap of 60 with amp 100 uses 30; moveTo makes each call a separate subpath.
            if (Math.abs(b.x - a.x) < 2 * amp) {
                amp = Math.abs(b.x - a.x) / 2;
            }
            output.cubicTo(a.x + amp, a.y, b.x - amp, b.y, b.x, b.y);
        }
    }

    public void setMaxAmplitude(int amplitude) {
        if (amplitude > pendingAmplitude) {
            pendingAmplitude = amplitude;
        }
        // lastSampleTime advances even while active is false; pendingAmplitude is then not reset
        // and keeps the largest value seen.
        if (SystemClock.elapsedRealtime() - lastSampleTime > animationDuration) {
            lastSampleTime = SystemClock.elapsedRealtime();
            if(active){
                if (rising) {
                    rising = false;
                    addPoint(pendingAmplitude * -1);
                } else {
                    rising = true;
                    addPoint(pendingAmplitude);
                }

                previousAmplitude = targetAmplitude;
                targetAmplitude = pendingAmplitude;
                pendingAmplitude = 0;
                invalidate();
            }
        }
    }

    private int mapY(int y, int partial, int height) {
        // Layer 0 leaves y unchanged; for layer 7 the distance from the center shrinks by 7 / 15.6
        // of itself.
        return (int) (y - (y - height / 2.0) / 15.600000000000001 * partial);
    }

    private class AmplitudePoint extends Point {
        final int amplitude;

        AmplitudePoint(int amplitude, int x, int y) {
            super(new Point(x, y));
            this.amplitude = amplitude;
        }
    }
}
