/*
 * An image view that is always square, with its height set to its measured width.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重写测量逻辑，使长宽相同
	 * 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size from the parent's specs fixes the width, which is then passed as an
		// exact spec for both sides, e.g. 300 wide gives 300 by 300.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	
		int viewWidth = getMeasuredWidth();

		int newMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);

		super.onMeasure(newMeasureSpec, newMeasureSpec);
	}

}
