/*
 * Binds ClockMainActivity's clock list and toolbar from its layout and sends clicks on the add
 * view to onViewClicked. unbind clears those fields and the listener, and a second call throws.
 */
package com.draritra.n2.activity.sleepbeans;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class ClockMainActivity_ViewBinding implements Unbinder {
    private ClockMainActivity target;

    private View addView;

    /**
     * Each lookup throws at once if its id is missing from the layout or the view has another
     * type.
     */
    public ClockMainActivity_ViewBinding(final ClockMainActivity target, View source) {
        this.target = target;

        View view;
        target.clockList = Utils.findRequiredViewAsType(source, R.id.clockList, "field 'clockList'", RecyclerView.class);
        target.clockToolbar = Utils.findRequiredViewAsType(source, R.id.clock_toolbar, "field 'clockToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.clock_main_add, "method 'onViewClicked'");
        addView = view;
        // The debouncing listener ignores a rapid repeat click, so one tap does not open the add
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ClockMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clockList = null;
        target.clockToolbar = null;

        // Removing the listener drops the anonymous class that holds the activity.
        addView.setOnClickListener(null);
        addView = null;
    }
}
