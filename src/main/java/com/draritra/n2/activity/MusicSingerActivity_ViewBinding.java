/*
 * Wires a MusicSingerActivity to its layout: the constructor fills the activity's list and
 * root-layout fields from the given view and routes clicks on the title bar's right image to the
 * activity's onClick through a debouncing listener. unbind undoes this by nulling those fields and
 * detaching the listener. It must follow the constructor and run once only, since a second call
 * finds target null and throws.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MusicSingerActivity_ViewBinding implements Unbinder {
    private MusicSingerActivity target;
    /**
     * Kept only so unbind can detach the click listener set here, because the activity has no
     * field for this view.
     */
    private View titleRightImageView;

    public MusicSingerActivity_ViewBinding(final MusicSingerActivity musicSingerActivity, View view) {
        this.target = musicSingerActivity;
        musicSingerActivity.listView = Utils.findRequiredViewAsType(view, R.id.music_singer_list_view, "field 'listView'", ListView.class);
        musicSingerActivity.musicSingerRoot = Utils.findRequiredViewAsType(view, R.id.music_singer_root, "field 'musicSingerRoot'", LinearLayout.class);
        View clickView = Utils.findRequiredView(view, R.id.title_right_image_default, "method 'onClick'");
        this.titleRightImageView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                musicSingerActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        MusicSingerActivity musicSingerActivity = this.target;
        if (musicSingerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        musicSingerActivity.listView = null;
        musicSingerActivity.musicSingerRoot = null;
        this.titleRightImageView.setOnClickListener(null);
        this.titleRightImageView = null;
    }
}
