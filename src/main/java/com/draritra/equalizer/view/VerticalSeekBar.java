/*
 * Turns a SeekBar vertical, with the maximum at the top, and shows a popup label that follows the
 * thumb while it is dragged. Measuring, sizing and drawing swap width and height and rotate the
 * canvas, so the superclass lays out a horizontal bar along the view's height. onTouchEvent
 * converts touch y into progress and drives a Handler: message 2 shows the popup after a delay and
 * message 1 hides it. The popup position depends on the screen location captured in onDraw, which
 * stays (0, 0) until the first draw, so showing waits and retries until that location is known.
 */
package com.draritra.equalizer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priderio.life.R;

public class VerticalSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {

    private PopupWindow popupWindow;

    private View popupView;

    /**
     * Measure specs for the popup, set lazily to UNSPECIFIED so the popup measures at its content
     * size.
     */
    private int widthSpec;

    private int heightSpec;

    private int popupY;

    private int popupX;

    private TextView popupText;

    /**
     * Screen position of this view, refreshed in each onDraw.
     */
    private int[] location;

    /**
     * Kept here because onTouchEvent replaces the superclass touch handling and calls the start
     * and stop callbacks itself.
     */
    private SeekBar.OnSeekBarChangeListener changeListener;


    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopup(context);
    }

    /**
     * Message 1 hides the popup and drops any pending show. Message 2 shows the popup, or retries
     * every 100 ms while location is still unknown. The no-argument Handler uses the Looper of the
     * thread that creates the view.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    removeMessages(2);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                case 2:
                    // Only (0, 0) is treated as not yet located.
                    if (location[0] == 0 && location[1] == 0){
                        // 位置尚未确定，稍后重试
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2,100);
                    } else {
                        showPopup();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void initPopup(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.seekbar_popwindow_layout, null);
        popupText = (TextView) popupView.findViewById(R.id.tvPop);
        // An inflated view that has not been laid out reports 0 width and height, so the window
        // starts at 0 by 0 and gets its real size in updatePopup.
        popupWindow = new PopupWindow(popupView, popupView.getWidth(),
                popupView.getHeight(),true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setFocusable(false);
        location = new int[2];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the size swapped makes the superclass lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with swapped specs and then swapping the result yields a tall widget whose
        // height is the superclass's bar length.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Progress is clamped to [0, max] before it is stored.
        if (progress<0){
            progress=0;
        }

        if (progress>getMax()) {
            progress = getMax();
        }
        super.setProgress(progress);
        relayout();
        // The label is progress / 100 - 15 in integer arithmetic; for example, 1500 gives 0 and
        // 3000 gives 15.
        setSeekBarText((progress/100-15) + "");
    }

    public void relayout() {
        // Re-runs the swapped size handling with the current dimensions after each progress
        // change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        changeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    private void showPopup() {
        // Shows only when location is known and the popup is not already up; otherwise it queues a
        // hide.
        if (location[0] != 0 || location[1] != 0){
            if (!popupWindow.isShowing()) {
                computePosition();
                popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, popupX, popupY);
                updatePopup();
            }

        } else {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {  //不可用
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The top of the view maps to max and the bottom to 0; with max 3000 and height
                // 300, y 75 gives 3000 - 750 = 2250.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                handler.removeMessages(1);
                handler.removeMessages(2);
                // The popup appears only after 300 ms, so a tap released sooner removes message 2
                // and never shows it.
                handler.sendEmptyMessageDelayed(2,300);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving cancels a pending hide but leaves a pending show in place.
                handler.removeMessages(1);
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;

            // Cancel stops tracking without changing progress, and the popup hides 500 ms later.
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null){
                    changeListener.onStopTrackingTouch(this);
                }
                handler.removeMessages(1);
                handler.removeMessages(2);
                // 延迟500毫秒后隐藏popupWindow
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            case MotionEvent.ACTION_UP:
                if (changeListener != null){
                    changeListener.onStopTrackingTouch(this);
                }
                // Release sets the final progress from the up position before the delayed hide.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            default:
                break;
        }
        return true;
    }

    public void setSeekBarText(String pro) {
        if (null != popupText) {
            popupText.setText(pro);
        }
    }

    /**
     * Both helpers measure the popup at its own content size and share the lazily created specs.
     */
    private int measureWidth(View view) {

        if (widthSpec <= 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        if (heightSpec <= 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        // Measure the view
        view.measure(widthSpec, heightSpec);

        return view.getMeasuredWidth();
    }

    private int measureHeight(View view) {

        if (widthSpec <= 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        if (heightSpec <= 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    private void computePosition() {
        // Falls back to (0, 0) and queues a hide while the screen location, the popup width or the
        // view width is not yet known.
        if ((location[0] == 0 && location[1] == 0) || measureWidth(popupView) == 0 || getWidth() == 0){
            popupX = 0;
            popupY = 0;
            handler.removeMessages(2);
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else {
            // The track runs along the height, so the padded track length is the height minus left
            // and right padding; heightLeft is the thumb's distance from the bottom.
            int paddingWidth = getHeight() - getPaddingLeft() - getPaddingRight();
            int heightLeft = this.getProgress() * paddingWidth / getMax();
            // Centres the popup horizontally on the bar and places it 1.2 popup heights above the
            // thumb. For example, height 300, no padding and progress 1500 of 3000 give heightLeft
            // 150 and popupY = location[1] + 150 - 1.2 * popupHeight.
            popupX = location[0] - (measureWidth(popupView) - this.getWidth()) / 2;
            popupY = (int) (location[1] + getPaddingLeft() + (paddingWidth - heightLeft) - measureHeight(popupView) *1.2);
        }
    }

    private void updatePopup() {
        if (null != popupWindow) {
            try {
                popupWindow.update(popupX, popupY, measureWidth(popupView), measureHeight(popupView));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The position is computed from the location captured on the previous draw;
        // getLocationOnScreen then refreshes it, and updatePopup moves the window.
        computePosition();
        canvas.rotate(-90); // 将画布逆时针旋转90度，这样中心点还在左上角
        canvas.translate(-getHeight(), 0); // 将画布下移（配合画布旋转代码）
        super.onDraw(canvas);
        getLocationOnScreen(location);// update location
        updatePopup();
    }
}
