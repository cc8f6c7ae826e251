/*
 * Draws six gray tick marks down the view's left edge, the fourth longer and, when selected, red
 * and longer still. setSelect stores the state and asks for a redraw.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.priderio.life.R;

public class RadioItemView extends View {
	private Paint paint;
	private float lineY;// 绘制线的y坐标
	private boolean selected;
	private final byte shortTickLength;
	private final byte tickSpacing;
	private final byte selectedTickLength;
	private final byte unselectedTickLength;
	private final int grayColor;

	public RadioItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shortTickLength = 5;
		unselectedTickLength = 15;
		selectedTickLength = 30;
		tickSpacing = 5;
		grayColor = getResources().getColor(R.color.color_ff999999);
		paint = new Paint();
	}

	/**
	 * 绘制刻度线，第4根为长刻度线，选中时变长并变红
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Ticks sit at i * height / 6 for i = 0..5, so the top edge gets a tick and the bottom
		// does not; e.g. height 120 gives y 0, 20, ..., 100.
		float length = getHeight() / 6f;// 六根线间隔相等
		paint.setAntiAlias(true);
		paint.setStrokeWidth(tickSpacing);
		paint.setColor(grayColor);
		for (int i = 0; i <= 5; i++) {
			lineY = i * length;
			if (i == 3) {// 绘制选中刻度线
				if (selected) {
					paint.setColor(Color.RED);
				}
				canvas.drawLine(0, lineY, selected ? selectedTickLength : unselectedTickLength, lineY, paint);
			} else {
				// The color is reset for each other tick because tick 3 may have turned the paint
				// red.
				paint.setColor(grayColor);
				canvas.drawLine(0, lineY, shortTickLength, lineY, paint);
			}
		}
	}

	/**
	 * 设置刻度的选中状态
	 * 
	 * @param selected 是否选中
	 */
	public void setSelect(boolean selected) {
		this.selected = selected;
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}
}
