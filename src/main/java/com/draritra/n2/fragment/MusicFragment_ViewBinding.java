/*
 * Connects MusicFragment to its layout. The constructor looks up six required views by id and
 * assigns them to the fragment's fields, failing if a view is missing or has the wrong type, and
 * it routes clicks on the search view to onViewClicked through a debouncing listener. unbind
 * clears those fields and the click listener, and may run only once.
 */
package com.draritra.n2.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draritra.equalizer.view.IndicatorView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.priderio.life.R;

public class MusicFragment_ViewBinding implements Unbinder {
    private MusicFragment target;

    private View musicSearchView;

    @UiThread
    public MusicFragment_ViewBinding(final MusicFragment target, View source) {
        this.target = target;

        View view;
        target.MusicTab = Utils.findRequiredViewAsType(source, R.id._music_tab, "field 'MusicTab'", TabLayout.class);
        target.MusicVp = Utils.findRequiredViewAsType(source, R.id._music_vp, "field 'MusicVp'", ViewPager.class);
        target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", ViewPager.class);
        target.idvBanner = Utils.findRequiredViewAsType(source, R.id.idv_banner, "field 'idvBanner'", IndicatorView.class);
        target.musicRefresh = Utils.findRequiredViewAsType(source, R.id.music_refresh, "field 'musicRefresh'", SwipeRefreshLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id._music_search, "method 'onViewClicked'");
        // Kept so unbind can detach the click listener it set here.
        musicSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.MusicTab = null;
        target.MusicVp = null;
        target.vpBanner = null;
        target.idvBanner = null;
        target.musicRefresh = null;
        target.appbarLayout = null;

        musicSearchView.setOnClickListener(null);
        musicSearchView = null;
    }
}
