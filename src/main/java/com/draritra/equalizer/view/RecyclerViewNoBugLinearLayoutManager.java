/*
 * A LinearLayoutManager that catches any exception thrown while laying out children and prints it
 * instead of letting it propagate.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

	public RecyclerViewNoBugLinearLayoutManager(Context context) {
		super(context);
	}

	/**
	 * This four-argument signature lets the manager be named in a layout XML attribute, which
	 * creates it by reflection.
	 */
	public RecyclerViewNoBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
