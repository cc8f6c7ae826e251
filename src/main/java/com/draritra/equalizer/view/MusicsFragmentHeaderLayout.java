/*
 * A header row that inflates its layout into itself, finds three buttons and gives all of them one
 * shared click listener. The listener is still null during construction, so nothing is attached
 * until setListener is called, and attaching happens only when all three buttons were found.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.priderio.life.R;

public class MusicsFragmentHeaderLayout extends LinearLayout {

	private View myMusicButton, myFavorButton, latelyButton;
	private OnClickListener listener;

	public MusicsFragmentHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.header_fragment_musics, this);
		myMusicButton = view.findViewById(R.id.my_music_btn);
		myFavorButton = view.findViewById(R.id.my_favor_btn);
		latelyButton = view.findViewById(R.id.lately_btn);
		ButterKnife.bind(this, view);
		bindListeners();
	}

	private void bindListeners() {
		if (listener != null) {
			if (myMusicButton != null && myFavorButton != null && latelyButton != null) {
				myMusicButton.setOnClickListener(listener);
				myFavorButton.setOnClickListener(listener);
				latelyButton.setOnClickListener(listener);
			}
		}
	}

	public OnClickListener getListener() {
		return listener;
	}

	/**
	 * Setting null leaves the old listener on the buttons, since bindListeners skips null.
	 */
	public void setListener(OnClickListener listener) {
		this.listener = listener;
		bindListeners();
	}
}
