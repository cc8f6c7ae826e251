/*
 * Keeps a list of Integers and a selected index. onDraw paints up to five rows centred on that
 * index, each row a fifth of the view's height, with an optional band and border lines around the
 * middle row. ACTION_DOWN records the touch point and the index. Each later move or lift then
 * turns the index by the whole number of rows dragged since that start, through select. select
 * wraps or clamps the index and tells the listener only when it really changes. setCurrentPosition
 * instead sets the index without notifying.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of numbers: the selected one sits in the middle between two border lines, and
 * a drag turns the wheel one item per item height. The listener hears each new selection.
 */
public class WheelPicker extends View {

    public interface OnWheelChangeListener {
        void onWheelChanged(Integer item, int position);
    }

    /**
     * Sets both the row height, a fifth of the view, and the draw offsets, -2 through 2 around the
     * selected row.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private List<Integer> dataList = new ArrayList<>();
    private int currentPosition;
    private boolean cyclic;
    private boolean showCurtain;
    private boolean showCurtainBorder;
    private OnWheelChangeListener listener;
    private float dragStartY;
    private int dragStartPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp: scaledDensity follows the user's font size setting as well as the screen density.
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFF9E9E9E);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(0xFF212121);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setDataList(List<Integer> dataList) {
        // The caller's list is kept, not copied, so later changes to it show on the next draw;
        // null becomes an empty list. Re-applying the current position clamps it into the new
        // list's range.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        setCurrentPosition(currentPosition);
    }

    public List<Integer> getDataList() {
        return dataList;
    }

    public void setCurrentPosition(int position) {
        if (dataList.isEmpty()) {
            currentPosition = 0;
        } else {
            // Clamps without wrapping even on a cyclic wheel, and never calls the listener: 9 on a
            // five-item list gives 4.
            currentPosition = Math.max(0, Math.min(dataList.size() - 1, position));
        }
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setSelectedItemTextSize(int size) {
        selectedPaint.setTextSize(size);
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainPaint.setColor(color);
        invalidate();
    }

    public void setCurtainBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShowCurtain(boolean show) {
        showCurtain = show;
        invalidate();
    }

    public void setShowCurtainBorder(boolean show) {
        showCurtainBorder = show;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Before layout the height is 0, so twice the selected text size stands in. This keeps the
        // divisor in onTouchEvent non-zero.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : selectedPaint.getTextSize() * 2;
    }

    /** Turns the wheel to the item at that position; cyclic wheels wrap around. */
    private void select(int position) {
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        // The double modulo brings negatives into range: -1 on five items gives ((-1 % 5) + 5) % 5
        // = 4. Without cyclic, -1 clamps to 0.
        int target = cyclic ? ((position % size) + size) % size : Math.max(0, Math.min(size - 1, position));
        // Repeated moves inside the same row give the same target and stay silent.
        if (target != currentPosition) {
            currentPosition = target;
            invalidate();
            if (listener != null) {
                listener.onWheelChanged(dataList.get(target), target);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                // Each move is measured from this start point and index, not from the previous
                // move, so rounding does not build up over a long drag.
                dragStartPosition = currentPosition;
                // Keeps a scrolling parent from taking over the gesture once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up gives a positive difference and moves to later items. With 40 px
                // rows, a drag from y 200 to y 130 is 70 / 40 = 1.75, which rounds to 2 items
                // forward.
                select(dragStartPosition + Math.round((dragStartY - event.getY()) / itemHeight()));
                return true;
            default:
                // Other actions, such as ACTION_CANCEL, get View's default handling and leave the
                // index where the last move put it.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        float itemHeight = itemHeight();
        float middle = getHeight() / 2f;
        if (showCurtain) {
            canvas.drawRect(0, middle - itemHeight / 2, getWidth(), middle + itemHeight / 2, curtainPaint);
        }
        if (showCurtainBorder) {
            canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, borderPaint);
            canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, borderPaint);
        }
        // The size check skips the loop on an empty list. On a wheel that is not cyclic, rows past
        // either end stay blank.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2 && size > 0; offset++) {
            int position = currentPosition + offset;
            if (cyclic) {
                position = ((position % size) + size) % size;
            } else if (position < 0 || position >= size) {
                continue;
            }
            Paint paint = offset == 0 ? selectedPaint : textPaint;
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on the row's middle line.
            float baseline = middle + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(dataList.get(position)), getWidth() / 2f, baseline, paint);
        }
    }
}
