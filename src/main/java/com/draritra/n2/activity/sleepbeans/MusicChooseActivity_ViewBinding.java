/*
 * Looks up the recycler view and toolbar of MusicChooseActivity by id in the given view and
 * assigns them to its fields, throwing with the field name in the message if a view is absent or
 * of another type; unbind sets both fields to null.
 */
package com.draritra.n2.activity.sleepbeans;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MusicChooseActivity_ViewBinding implements Unbinder {
    private MusicChooseActivity target;

    public MusicChooseActivity_ViewBinding(MusicChooseActivity target, View source) {
        this.target = target;

        target.beansMusicChooseRv = Utils.findRequiredViewAsType(source, R.id.beans_music_choose_rv, "field 'beansMusicChooseRv'", RecyclerView.class);
        target.sleepMusicChooseToolbar = Utils.findRequiredViewAsType(source, R.id.sleep_music_choose_toolbar, "field 'sleepMusicChooseToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MusicChooseActivity target = this.target;
        // A second unbind call throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.beansMusicChooseRv = null;
        target.sleepMusicChooseToolbar = null;
    }
}
