/*
 * Music options dialog whose title, two text views and seven clickable views are bound by
 * DialogMusicMore_ViewBinding, with every click sent to the single onClick method.
 */
package com.draritra.n2.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priderio.life.R;

public class DialogMusicMore extends Dialog {
    /**
     * Bound fields must not be private, because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.dialog_music_more_title)
    TextView titleView;
    @BindView(R.id.dialog_music_more_favor)
    TextView favorText;
    @BindView(R.id.dialog_music_more_down)
    TextView downloadBtn;

    @OnClick({R.id.dialog_music_more_favor,
              R.id.dialog_music_more_down,
              R.id.dialog_music_more_other,
              R.id.dialog_music_more_join,
              R.id.dialog_music_more_next,
              R.id.dialog_music_more_play_list,
              R.id.dialog_music_more_cancel})
    void onClick(View view) {
    }

    protected DialogMusicMore() {
        super(null);
    }
}
