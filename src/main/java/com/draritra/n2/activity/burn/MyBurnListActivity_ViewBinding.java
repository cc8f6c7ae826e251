/*
 * Binds the list screen's RecyclerView field and its back button click to the activity. unbind
 * clears both, so the views are not held after the activity is gone.
 */
package com.draritra.n2.activity.burn;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MyBurnListActivity_ViewBinding implements Unbinder {
    private MyBurnListActivity target;

    private View backBtnView;

    public MyBurnListActivity_ViewBinding(final MyBurnListActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing from the layout or is not a RecyclerView.
        target.burnListRecyclerview = Utils.findRequiredViewAsType(source, R.id.my_burn_list_recyclerview, "field 'burnListRecyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.my_burnlist_back_btn, "method 'onViewClicked'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before the field is cleared, so its bound view field can
        // still be reset. A second unbind call throws.
        MyBurnListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.burnListRecyclerview = null;

        // Removing the listener breaks the button's reference to the activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
