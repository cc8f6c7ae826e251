/*
 * Binds AddNewClockActivity's toolbar, repeat, name and ring labels, checkbox and both wheel
 * pickers from its layout. It also routes clicks on the finish, repeat, name and ring views to the
 * single onViewClicked(View), which branches on the view id. unbind clears every field and
 * listener and may run only once.
 */
package com.draritra.n2.activity.sleepbeans;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draritra.equalizer.view.WheelPicker;
import com.priderio.life.R;

public class AddNewClockActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second call throws "Bindings already cleared."
     */
    private AddNewClockActivity target;

    private View finishView;
    private View repeatBaseView;
    private View nameBaseView;
    private View ringBaseView;

    /**
     * Each lookup throws at once if its id is missing from the layout or the view has another
     * type, so the layout must contain all twelve ids.
     */
    public AddNewClockActivity_ViewBinding(final AddNewClockActivity target, View source) {
        this.target = target;

        View view;
        target.addNewToolbar = Utils.findRequiredViewAsType(source, R.id.add_new_toolbar, "field 'addNewToolbar'", Toolbar.class);
        target.repeatTv = Utils.findRequiredViewAsType(source, R.id.repeat_tv, "field 'repeatTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.ringTv = Utils.findRequiredViewAsType(source, R.id.ring_tv, "field 'ringTv'", TextView.class);
        target.laterOpenImg = Utils.findRequiredViewAsType(source, R.id.later_open_img, "field 'laterOpenImg'", CheckBox.class);
        target.beansAddPickerHour = Utils.findRequiredViewAsType(source, R.id.beans_add_picker_hour, "field 'beansAddPickerHour'", WheelPicker.class);
        target.beansAddPickerMinute = Utils.findRequiredViewAsType(source, R.id.beans_add_picker_minute, "field 'beansAddPickerMinute'", WheelPicker.class);
        target.clockTitle = Utils.findRequiredViewAsType(source, R.id.clock_title, "field 'clockTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_new_finish, "method 'onViewClicked'");
        finishView = view;
        // The clicked view is passed on because onViewClicked chooses its action by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.repeat_base, "method 'onViewClicked'");
        repeatBaseView = view;
        // All four listeners are debouncing listeners, so a rapid repeat click is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_base, "method 'onViewClicked'");
        nameBaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ring_base, "method 'onViewClicked'");
        ringBaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddNewClockActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addNewToolbar = null;
        target.repeatTv = null;
        target.nameTv = null;
        target.ringTv = null;
        target.laterOpenImg = null;
        target.beansAddPickerHour = null;
        target.beansAddPickerMinute = null;
        target.clockTitle = null;

        // Removing each listener releases the anonymous classes that hold the activity.
        finishView.setOnClickListener(null);
        finishView = null;
        repeatBaseView.setOnClickListener(null);
        repeatBaseView = null;
        nameBaseView.setOnClickListener(null);
        nameBaseView = null;
        ringBaseView.setOnClickListener(null);
        ringBaseView = null;
    }
}
