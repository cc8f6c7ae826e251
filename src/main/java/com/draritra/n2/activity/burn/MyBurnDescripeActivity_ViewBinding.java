/*
 * Binds the description screen's back button to onViewClicked, using a debouncing listener, and
 * undoes that wiring in unbind.
 */
package com.draritra.n2.activity.burn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MyBurnDescripeActivity_ViewBinding implements Unbinder {
    private MyBurnDescripeActivity target;

    private View backBtnView;

    public MyBurnDescripeActivity_ViewBinding(final MyBurnDescripeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id; the description string names the
        // target method in that error.
        view = Utils.findRequiredView(source, R.id.my_burn_descripe_back_btn, "method 'onViewClicked'");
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
        // unbind may run only once; a second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The listener is removed so the button no longer holds a reference to the activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
