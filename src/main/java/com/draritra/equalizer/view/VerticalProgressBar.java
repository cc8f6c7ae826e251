/*
 * Draws a ProgressBar bottom-to-top: the superclass gets the new size with width and height
 * swapped, and onDraw rotates the canvas a quarter turn counter-clockwise and shifts it by the
 * height before drawing.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        canvas.rotate(-90); // 将画布逆时针旋转90度，这样中心点还在左上角
        canvas.translate(-getHeight(), 0); // 将画布下移（配合画布旋转代码）

        super.onDraw(canvas);
    }
}
