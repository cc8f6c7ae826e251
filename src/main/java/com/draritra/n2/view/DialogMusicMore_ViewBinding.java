/*
 * Connects a DialogMusicMore to its layout. The constructor finds each required view in source,
 * stores the three text views in the dialog's fields and wires all seven clickable views to the
 * dialog's onClick. It keeps each clickable view so unbind can detach the listeners, and it can be
 * unbound only once.
 */
package com.draritra.n2.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class DialogMusicMore_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    private DialogMusicMore target;

    private View favorView;
    private View downloadView;
    private View otherView;
    private View joinView;
    private View nextView;
    private View playListView;
    private View cancelView;

    public DialogMusicMore_ViewBinding(DialogMusicMore target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is missing from source, and the cast throws if the
        // view is not a TextView. The quoted strings only name the member in that error message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_music_more_title, "field 'titleView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_music_more_favor, "field 'favorText' and method 'onClick'");
        target.favorText = Utils.castView(view, R.id.dialog_music_more_favor, "field 'favorText'", TextView.class);
        favorView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one
        // has finished being handled, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_music_more_down, "field 'downloadBtn' and method 'onClick'");
        target.downloadBtn = Utils.castView(view, R.id.dialog_music_more_down, "field 'downloadBtn'", TextView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining five views have no field in the dialog, so only the local reference is
        // kept, for unbind.
        view = Utils.findRequiredView(source, R.id.dialog_music_more_other, "method 'onClick'");
        otherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_music_more_join, "method 'onClick'");
        joinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_music_more_next, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_music_more_play_list, "method 'onClick'");
        playListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_music_more_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target and nulls the field before doing any work, so a second call finds null
        // and throws instead of clearing twice.
        DialogMusicMore target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.favorText = null;
        target.downloadBtn = null;

        // Removing each listener drops the anonymous class that holds the dialog, so the views no
        // longer keep the dialog reachable.
        favorView.setOnClickListener(null);
        favorView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        otherView.setOnClickListener(null);
        otherView = null;
        joinView.setOnClickListener(null);
        joinView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        playListView.setOnClickListener(null);
        playListView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
