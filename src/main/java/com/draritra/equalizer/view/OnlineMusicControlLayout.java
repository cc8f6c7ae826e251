/*
 * A control bar that inflates its layout into itself, finds three buttons and hands each the same
 * click listener. As with the constructor call, nothing is attached until setListener supplies a
 * listener, and only if all three buttons exist; the listener must tell the buttons apart by view.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.priderio.life.R;

public class OnlineMusicControlLayout extends RelativeLayout {

	/** 私人广播电台 */
	private View privateBroadcastButton;

	/** 兑换 */
	private View exchangeButton;

	/** 下载 */
	private View downloadButton;
	
	private OnClickListener listener;
	
	public OnlineMusicControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.online_music_control_layout, this);
		privateBroadcastButton = view.findViewById(R.id.private_broadcasting_station_btn);
		exchangeButton = view.findViewById(R.id.exchange_btn);
		downloadButton = view.findViewById(R.id.download_btn);
		ButterKnife.bind(this, view);
		bindListeners();
	}

	private void bindListeners() {
		if (listener != null) {
			if (privateBroadcastButton != null && exchangeButton != null && downloadButton != null) {
				privateBroadcastButton.setOnClickListener(listener);
				exchangeButton.setOnClickListener(listener);
				downloadButton.setOnClickListener(listener);
			}
		}
	}

	public OnClickListener getListener() {
		return listener;
	}

	/**
	 * Stores first, then binds, so a listener set after construction still reaches the buttons;
	 * null leaves the old listeners in place.
	 */
	public void setListener(OnClickListener listener) {
		this.listener = listener;
		bindListeners();
	}
	
	public void setStickyTop(boolean stickyTop) {
	}

}
