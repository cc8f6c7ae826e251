/*
 * Connects MusicCollectFragment to its layout views. The constructor finds the list and
 * empty-state views by id in the source view and assigns them to the fragment, failing if either
 * is missing or of the wrong type; unbind later clears them.
 */
package com.draritra.n2.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MusicCollectFragment_ViewBinding implements Unbinder {
    private MusicCollectFragment target;

    public MusicCollectFragment_ViewBinding(
            MusicCollectFragment target,
            View source
    ) {
        this.target = target;

        target.CollectRv = Utils.findRequiredViewAsType(
                source, R.id._collect_rv, "field 'CollectRv'", RecyclerView.class
        );
        target.CollectNone = Utils.findRequiredViewAsType(source, R.id._collect_none, "field 'CollectNone'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MusicCollectFragment target = this.target;
        // A second unbind call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.CollectRv = null;
        target.CollectNone = null;
    }
}
