/*
 * Fills TimeSettingActivity's toolbar and wheel picker fields and routes taps on the set-time
 * button to onViewClicked through a debouncing listener. unbind clears these again and may run
 * only once.
 */
package com.draritra.n2.activity.sleepbeans;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draritra.equalizer.view.WheelPicker;
import com.priderio.life.R;

public class TimeSettingActivity_ViewBinding implements Unbinder {
  private TimeSettingActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View beansSetTimeBtn;

  public TimeSettingActivity_ViewBinding(final TimeSettingActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the layout lacks the id or the view has another type, so
    // binding fails at once.
    target.timeSetToolbar = Utils.findRequiredViewAsType(source, R.id.time_set_toolbar, "field 'timeSetToolbar'", Toolbar.class);
    target.beansSettimePicker = Utils.findRequiredViewAsType(source, R.id.beans_settime_picker, "field 'beansSettimePicker'", WheelPicker.class);
    view = Utils.findRequiredView(source, R.id.beans_set_time_btn, "method 'onViewClicked'");
    beansSetTimeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TimeSettingActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeSetToolbar = null;
    target.beansSettimePicker = null;

    beansSetTimeBtn.setOnClickListener(null);
    beansSetTimeBtn = null;
  }
}
