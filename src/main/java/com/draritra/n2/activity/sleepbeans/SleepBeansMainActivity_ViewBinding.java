/*
 * Binds the toolbar, slot grid, tip text and title of SleepBeansMainActivity by id and clears them
 * on unbind. findRequiredViewAsType throws an exception naming the field if a view is missing or
 * of another type.
 */
package com.draritra.n2.activity.sleepbeans;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class SleepBeansMainActivity_ViewBinding implements Unbinder {
  private SleepBeansMainActivity target;

  public SleepBeansMainActivity_ViewBinding(SleepBeansMainActivity target, View source) {
    this.target = target;

    target.sleepsMainToolbar = Utils.findRequiredViewAsType(source, R.id.sleeps_main_toolbar, "field 'sleepsMainToolbar'", Toolbar.class);
    target.sleepsMainLv = Utils.findRequiredViewAsType(source, R.id.sleeps_main_lv, "field 'sleepsMainLv'", RecyclerView.class);
    target.sleepsMainTips = Utils.findRequiredViewAsType(source, R.id.sleeps_main_tips, "field 'sleepsMainTips'", TextView.class);
    target.sleepTitle = Utils.findRequiredViewAsType(source, R.id.sleeps_sounds_title, "field 'sleepTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepBeansMainActivity target = this.target;
    // Unbinding twice throws because target is cleared the first time. After unbind these four
    // fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sleepsMainToolbar = null;
    target.sleepsMainLv = null;
    target.sleepsMainTips = null;
    target.sleepTitle = null;
  }
}
