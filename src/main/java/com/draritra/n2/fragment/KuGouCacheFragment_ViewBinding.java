/*
 * Binds KuGouCacheFragment's list, empty-state container and empty-state text by id from the
 * inflated root, and clears them on unbind. findRequiredViewAsType fails when a view is missing or
 * has another type, and the quoted field name appears in that error. The fragment binds in each
 * onCreateView and unbinds in onDestroyView.
 */
package com.draritra.n2.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class KuGouCacheFragment_ViewBinding implements Unbinder {
    private KuGouCacheFragment target;

    public KuGouCacheFragment_ViewBinding(KuGouCacheFragment target, View source) {
        this.target = target;

        target.CacheRv = Utils.findRequiredViewAsType(source, R.id._cache_rv, "field 'CacheRv'", RecyclerView.class);
        target.recentPlayNone = Utils.findRequiredViewAsType(source, R.id.recent_play_none, "field 'recentPlayNone'", LinearLayout.class);
        target.CacheNoneText = Utils.findRequiredViewAsType(source, R.id._cache_none_text, "field 'CacheNoneText'", TextView.class);
    }

    @Override
    public void unbind() {
        KuGouCacheFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws because target was set to
        // null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.CacheRv = null;
        target.recentPlayNone = null;
        target.CacheNoneText = null;
    }
}
