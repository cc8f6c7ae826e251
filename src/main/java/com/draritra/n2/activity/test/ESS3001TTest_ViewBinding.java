/*
 * Connects the test activity's fields to views found in the given layout, and sends clicks on all
 * three buttons to onViewClicked. The views holding listeners are kept so unbind can remove the
 * listeners and clear the activity's fields.
 */
package com.draritra.n2.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class ESS3001TTest_ViewBinding implements Unbinder {
    private ESS3001TTest target;

    private View fitSystemBtnView;

    private View startOtaBtnView;

    private View dataCheckBtnView;

    public ESS3001TTest_ViewBinding(final ESS3001TTest target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.fitSystemBtn, "field 'fitSystemBtn' and method 'onViewClicked'");
        target.fitSystemBtn = Utils.castView(view, R.id.fitSystemBtn, "field 'fitSystemBtn'", Button.class);
        fitSystemBtnView = view;
        // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.uiData = Utils.findRequiredViewAsType(source, R.id.ui_data, "field 'uiData'", TextView.class);
        view = Utils.findRequiredView(source, R.id.startOtaBtn, "field 'startOtaBtn' and method 'onViewClicked'");
        target.startOtaBtn = Utils.castView(view, R.id.startOtaBtn, "field 'startOtaBtn'", Button.class);
        startOtaBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressData = Utils.findRequiredViewAsType(source, R.id.progress_data, "field 'progressData'", TextView.class);
        // This button has no field in the activity; it is looked up only to attach the click
        // handler.
        view = Utils.findRequiredView(source, R.id.dataCheckBtn, "method 'onViewClicked'");
        dataCheckBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ESS3001TTest target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fitSystemBtn = null;
        target.uiData = null;
        target.startOtaBtn = null;
        target.progressData = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it alive.
        fitSystemBtnView.setOnClickListener(null);
        fitSystemBtnView = null;
        startOtaBtnView.setOnClickListener(null);
        startOtaBtnView = null;
        dataCheckBtnView.setOnClickListener(null);
        dataCheckBtnView = null;
    }
}
