/*
 * Draws a vertical strip of index labels (A to Z, then #) and turns touches on it into letter
 * selections. onDraw splits the view height into equal slots, one per entry of letters, and
 * highlights the entry at selectedIndex. dispatchTouchEvent maps the touch y onto the same slots,
 * updates selectedIndex, notifies the listener and shows the letter in the optional hint TextView,
 * then clears all of this on ACTION_UP. The label size comes from a stored scale that is read once
 * in the constructor.
 */
package com.draritra.equalizer.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.priderio.life.R;

public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener listener;

    // 显示字母
    public static String[] letters = { "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#" };

    // 选择的索引
    private int selectedIndex = -1;
    /**
     * One Paint is reused for every letter; onDraw resets it after each one.
     */
    private Paint paint = new Paint();
    private TextView hintView;
    /**
     * Base text size in pixels, multiplied by the stored scale in loadScale; 20 with a scale of
     * 1.5 becomes 30.
     */
    private int textSize=20;
    private float scale=1.0f;
    /**
     * This drawable is applied as the background on every touch event.
     */
    private int normalBackground = R.drawable.music_singer_sidebar_bg;


    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadScale(context);
    }

    /**
     * Optional TextView that shows the current letter during a touch and is hidden on ACTION_UP;
     * it may stay null.
     */
    public void setTextView(TextView hintView){
        this.hintView = hintView;
    }

    /**
     * Reads the float "scale" from the private "Message" preferences, defaulting to 1.0, and
     * scales textSize once, truncating to int. It runs only from the constructor, so later changes
     * to the preference don't reach an existing view.
     */
    private void loadScale(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Message", Activity.MODE_PRIVATE);
        scale = sp.getFloat("scale",1.0f);
        textSize =(int) (textSize*scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //view的高度
        int height = getHeight();
        //view的宽度
        int width = getWidth();
        //平分成多少份
        int singleHeight = height / letters.length;// 字母list的长度

        // The slot height is truncated integer division. With a height of 540 and 27 entries, each
        // slot is 20 px and any remainder stays blank at the bottom. Letter i has its baseline at
        // the bottom of its slot, 20*(i+1).
        for (int i = 0; i < letters.length; i++) {
            // Colour, typeface, antialiasing and size are set again on every pass because reset()
            // at the end of the previous pass cleared them.
            paint.setColor(Color.parseColor("#6b6b6b"));
            paint.setTypeface(Typeface.DEFAULT);
            // 抗锯齿
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#ff2219"));
                //加粗
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resetting clears the bold flag and the highlight colour so they don't carry over to
            // the next letter.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 点击y坐标所占总高度的比例*letters数组的长度就等于点击letters的位置
        final int action = event.getAction();
        final float y = event.getY();
        // The local selectedIndex below shadows the field. The field is read here as the previous
        // index and written back through this.selectedIndex. The index is y / height * entries: y
        // 110 in a 540 px view gives (int) 5.5 = 5, "F".
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;
        // 计算选中字母的索引
        final int selectedIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            // ACTION_UP clears the highlight and hides the hint; no listener call is made on
            // release.
            case MotionEvent.ACTION_UP:
                setBackgroundResource(normalBackground);
                this.selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;
            // Every other action, including ACTION_DOWN and ACTION_MOVE, selects a letter only
            // when the index changed and lies inside letters. Moving within one slot, or outside
            // the view, fires nothing.
            default:
                setBackgroundResource(normalBackground);
                if (oldSelectedIndex != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < letters.length) {
                        // 触发接口事件
                        if (listener != null) {
                            listener.onTouchingLetter(letters[selectedIndex]);
                        }

                        if (hintView != null) {
                            hintView.setText(letters[selectedIndex]);
                            hintView.setVisibility(View.VISIBLE);
                        }

                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every event here, so the whole gesture keeps arriving at this
        // view, and View's own dispatch to onTouchEvent is skipped.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        // Only one listener is held; a new one replaces the previous one, and null stops
        // notifications.
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener{
        /**
         * Called with the letter string each time the touched slot changes to a valid one.
         */
        public void onTouchingLetter(String letter);
    }
}
