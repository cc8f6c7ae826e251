/*
 * Wires MyAlarmActivity's five views from the inflated layout by id, throwing with the field name
 * if one is absent or of another type. The stop and snooze buttons each get a
 * DebouncingOnClickListener that forwards to onViewClicked. The two button views are kept in
 * fields so that unbind can detach those listeners after clearing the activity's fields.
 */
package com.draritra.n2.activity.sleepbeans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MyAlarmActivity_ViewBinding implements Unbinder {
    private MyAlarmActivity target;

    private View stopClockView;
    private View laterClockView;

    public MyAlarmActivity_ViewBinding(MyAlarmActivity target, View source) {
        this.target = target;

        target.clockName = Utils.findRequiredViewAsType(source, R.id.clock_name, "field 'clockName'", TextView.class);
        // The button is fetched as a plain View first because it is needed both as the typed field
        // and as the listener host; castView then checks its type.
        View stopClockView2 = Utils.findRequiredView(source, R.id.stop_clock, "field 'stopClock' and method 'onViewClicked'");
        target.stopClock = Utils.castView(stopClockView2, R.id.stop_clock, "field 'stopClock'", Button.class);
        stopClockView = stopClockView2;
        // ButterKnife's debouncing listener drops further clicks until the main thread has
        // processed the previous one, then forwards the view to onViewClicked, which tells the
        // buttons apart by id.
        stopClockView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View laterClockView2 = Utils.findRequiredView(source, R.id.later_clock, "field 'laterClock' and method 'onViewClicked'");
        target.laterClock = Utils.castView(laterClockView2, R.id.later_clock, "field 'laterClock'", Button.class);
        laterClockView = laterClockView2;
        laterClockView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clockTime = Utils.findRequiredViewAsType(source, R.id.clock_time, "field 'clockTime'", TextView.class);
        target.clockDate = Utils.findRequiredViewAsType(source, R.id.clock_date, "field 'clockDate'", TextView.class);
    }

    @Override
    public void unbind() {
        MyAlarmActivity target = this.target;
        // Calling unbind twice throws, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clockName = null;
        target.stopClock = null;
        target.laterClock = null;
        target.clockTime = null;
        target.clockDate = null;

        // The listeners are removed so the buttons no longer call into the activity once it is
        // unbound.
        stopClockView.setOnClickListener(null);
        stopClockView = null;
        laterClockView.setOnClickListener(null);
        laterClockView = null;
    }
}
