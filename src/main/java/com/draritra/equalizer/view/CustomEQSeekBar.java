/*
 * A seek bar turned upright: measure, size and canvas are rotated by swapping dimensions and
 * turning the canvas 90 degrees. Touches set progress from the finger's vertical position, and a
 * popup shows the value as text. A Handler shows the popup after a delay and hides it on message
 * 1. It also polls until the bar's screen location, which onDraw records, is known. Each progress
 * change rebuilds up to three points, for this bar and the optional left and right neighbours.
 * onDraw joins them with a smooth curve across the bar.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.priderio.life.R;

import java.util.ArrayList;

public class CustomEQSeekBar extends AppCompatSeekBar {
    private View popupView;
    private PopupWindow popup;
    private TextView popupText;
    private SeekBar.OnSeekBarChangeListener listener;
    private int widthSpec;
    private int heightSpec;
    /**
     * Screen position of this view, filled by getLocationOnScreen in onDraw. A value of (0,0) is
     * treated as not yet known, which delays or cancels showing the popup.
     */
    private int[] location;

    private int popupX;
    private int popupY;

    private Paint linePaint;
    private ArrayList<PointF> points = new ArrayList();
    /**
     * Neighbour bar values shown by the curve. The default -1 means no neighbour, so that side's
     * point is left out.
     */
    private int leftProgress = -1;
    private int rightProgress = -1;

    /**
     * The Handler() constructor binds to the looper of the thread that builds this view. Message 1
     * cancels any pending show and dismisses the popup. Message 2 shows the popup once the
     * location is known, and otherwise re-posts itself every 100 ms until it is.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    this.removeMessages(2);

                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    break;
                case 2:
                    if (location[0] != 0 || location[1] != 0) {
                        showPopup();
                    } else {
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 100L);
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };


    public CustomEQSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initPopup(context);
    }

    public void initPopup(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.seekbar_popwindow_layout, null);
        popupText = popupView.findViewById(R.id.tvPop);
        // The view is not yet laid out here, so its width and height are 0. updatePopup later
        // resizes the popup to the measured size.
        popup = new PopupWindow(popupView, popupView.getWidth(), popupView.getHeight(), true);
        popup.setAnimationStyle(R.style.AnimationPreview);
        popup.setFocusable(false);
        location = new int[2];
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped so the base seek bar lays out its track along the
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then swaps the result back so the
        // view is tall and narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * Clamps to 0..max, then rebuilds the curve points with x = 0, 1, 2 for left, this bar and
     * right, and the raw progress as y. The popup text is (progress - max/2) / 2, where max/2 uses
     * integer division. With max 24 and progress 18, that gives (18 - 12) / 2 = "3.0".
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > this.getMax()) {
            progress = this.getMax();
        }

        super.setProgress(progress);
        this.points = new ArrayList();
        if (this.leftProgress >= 0) {
            this.points.add(new PointF(0, leftProgress));
        }
        this.points.add(new PointF(1, progress));
        if (this.rightProgress >= 0) {
            this.points.add(new PointF(2, rightProgress));
        }

        this.refreshLayout();
        this.setSeekBarText((progress - this.getMax() / 2) / 2.0F + "");
    }

    public synchronized void setLeftProgress(int progress) {
        this.leftProgress = progress;
        // Calls setProgress again with the unchanged progress only to rebuild the points with the
        // new neighbour value.
        this.setProgress(this.getProgress());

        this.invalidate();
        this.requestLayout();
    }

    public synchronized void setRightProgress(int progress) {
        this.rightProgress = progress;
        this.setProgress(this.getProgress());

        this.invalidate();
        this.requestLayout();
    }

    public void refreshLayout() {
        this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
    }

    /**
     * The listener is kept here because onTouchEvent bypasses the base touch handling and calls
     * the start and stop callbacks itself.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    private void showPopup() {
        if (this.location[0] != 0 || this.location[1] != 0) {
            if (!this.popup.isShowing()) {
                this.updatePopupPosition();
                popup.showAtLocation(this, 0, popupX, popupY);
                this.updatePopup();
            }

        } else {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Actions 0 to 3 are DOWN, UP, MOVE and CANCEL. Progress is max - (int)(max * y / height), so
     * the top gives max and the bottom gives 0. For example, max 24, height 240 and y = 60 give 24
     * - 6 = 18. DOWN schedules the popup after 300 ms, MOVE cancels any pending hide, and UP and
     * CANCEL hide it after 500 ms. The event is consumed whenever the bar is enabled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            switch (event.getAction()) {
                case 0:
                    this.setProgress(this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight()));
                    if (this.listener != null) {
                        this.listener.onStartTrackingTouch(this);
                    }

                    this.handler.removeMessages(1);
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageDelayed(2, 300L);
                    break;
                case 1:
                    if (this.listener != null) {
                        this.listener.onStopTrackingTouch(this);
                    }

                    this.setProgress(this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight()));
                    this.handler.removeMessages(1);
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageDelayed(1, 500L);
                    break;
                case 2:
                    this.handler.removeMessages(1);
                    this.setProgress(this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight()));
                    break;
                case 3:
                    if (this.listener != null) {
                        this.listener.onStopTrackingTouch(this);
                    }

                    this.handler.removeMessages(1);
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageDelayed(1, 500L);
            }

            return true;
        }
    }

    public void setSeekBarText(String text) {
        if (this.popupText != null) {
            this.popupText.setText(text);
        }

    }

    private int measureWidth(View view) {
        if (this.widthSpec <= 0) {
            // Mode 0 is UNSPECIFIED, so the popup view is measured at its own preferred size
            // without a limit.
            this.widthSpec = MeasureSpec.makeMeasureSpec(0, 0);
        }

        if (this.heightSpec <= 0) {
            this.heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        }

        view.measure(this.widthSpec, this.heightSpec);
        return view.getMeasuredWidth();
    }

    private int measureHeight(View view) {
        if (this.widthSpec <= 0) {
            this.widthSpec = MeasureSpec.makeMeasureSpec(0, 0);
        }

        if (this.heightSpec <= 0) {
            this.heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        }

        view.measure(this.widthSpec, this.heightSpec);
        return view.getMeasuredHeight();
    }

    private void updatePopupPosition() {
        // The track length uses the height and the left and right padding because of the 90-degree
        // turn. X centres the popup over the bar. Y puts its bottom 1.2 popup heights above the
        // thumb. For example, height 300, padding 20 on each side, progress 18 and max 24 give
        // total 260 and actual 195, so y = top + 20 + 65 - 1.2 * popupHeight.
        if ((this.location[0] != 0 || this.location[1] != 0) && this.measureWidth(this.popupView) != 0 && this.getWidth() != 0) {
            int total = this.getHeight() - this.getPaddingLeft() - this.getPaddingRight();
            int actual = total * this.getProgress() / this.getMax();
            this.popupX = this.location[0] - (this.measureWidth(this.popupView) - this.getWidth()) / 2;
            this.popupY = (int) ((double) this.location[1] + (double) this.getPaddingLeft() + (double) (total - actual) - (double) this.measureHeight(this.popupView) * 1.2D);
        } else {
            // Without a known location or nonzero sizes, the position is reset and message 1 hides
            // the popup.
            this.popupX = 0;
            this.popupY = 0;
            this.handler.removeMessages(2);
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessage(1);
        }
    }

    private void updatePopup() {
        if (this.popup != null) {
            try {
                // Any exception from moving or resizing the popup is swallowed, so drawing goes
                // on.
                this.popup.update(this.popupX, this.popupY, this.measureWidth(this.popupView), this.measureHeight(this.popupView));
            } catch (Exception ignored) {
            }
        }

    }

    protected synchronized void onDraw(Canvas canvas) {
        // The position uses the location saved on the previous frame. The curve is drawn before
        // the canvas is rotated, so it uses the view's real axes. The location is refreshed
        // afterwards for the next update.
        this.updatePopupPosition();
        this.drawCurve(canvas);
        canvas.rotate(-90.0F);
        canvas.translate(-this.getHeight(), 0.0F);
        super.onDraw(canvas);
        this.getLocationOnScreen(this.location);
        this.updatePopup();
    }

    private void drawCurve(Canvas canvas) {
        Path path = new Path();
        float width = this.getWidth();
        float padding = dpToPx(this.getContext(), 15);

        float height = this.getHeight() - padding * 2.0F;
        // Points at x = 0, 1 and 2 map to -w/2, w/2 and 3w/2, putting this bar's point at the
        // horizontal centre and each neighbour one bar width away. Y maps 0..max onto the view's
        // height minus the padding at each end. For example, with height 300, padding 40 and
        // progress 12 of 24, y = 300 - 0.5 * 220 - 40 = 150.
        float lineOffset = -this.getWidth() / 2.0F;
        for (int i = 0; i < this.points.size() - 1; ++i) {
            PointF start = new PointF(this.points.get(i).x, this.points.get(i).y);
            PointF end = new PointF(this.points.get(i + 1).x, this.points.get(i + 1).y);

            start.x = start.x * width + lineOffset;
            start.y = this.getHeight() - start.y / this.getMax() * height - padding;
            end.x = end.x * width + lineOffset;
            end.y = this.getHeight() - end.y / this.getMax() * height - padding;

            PointF control1 = new PointF();
            PointF control2 = new PointF();

            control1.x = (start.x + end.x) / 2.0F;
            control1.y = start.y;
            control2.x = (start.x + end.x) / 2.0F;
            control2.y = end.y;

            // Each moveTo opens a new segment in the shared path, which is redrawn on each pass.
            // With only this bar's point, nothing is drawn.
            path.moveTo(start.x, start.y);
            path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
            canvas.drawPath(path, this.linePaint);
        }
    }

    private void initPaint() {
        this.linePaint = new Paint();
        this.linePaint.setColor(Color.BLACK);
        this.linePaint.setStrokeWidth(dpToPx(this.getContext(), 3));
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setAntiAlias(true);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
