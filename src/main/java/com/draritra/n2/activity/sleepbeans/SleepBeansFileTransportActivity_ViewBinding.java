/*
 * Binds six views of SleepBeansFileTransportActivity by id into its fields and clears them again
 * on unbind. findRequiredViewAsType throws an exception naming the field when a view is missing or
 * of another type, so any layout change must keep these ids and classes.
 */
package com.draritra.n2.activity.sleepbeans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draritra.equalizer.view.CircleProgressView;
import com.priderio.life.R;

public class SleepBeansFileTransportActivity_ViewBinding implements Unbinder {
  private SleepBeansFileTransportActivity target;

  /**
   * Fills every bound field in one pass. The quoted field names appear only in error messages.
   */
  public SleepBeansFileTransportActivity_ViewBinding(SleepBeansFileTransportActivity target,
      View source) {
    this.target = target;

    target.beansTransportToolbar = Utils.findRequiredViewAsType(source, R.id.beans_transport_toolbar, "field 'beansTransportToolbar'", Toolbar.class);
    target.beansFileTransportProgress = Utils.findRequiredViewAsType(source, R.id.beans_file_transport_progress, "field 'beansFileTransportProgress'", CircleProgressView.class);
    target.beansFileImg = Utils.findRequiredViewAsType(source, R.id.beans_file_img, "field 'beansFileImg'", ImageView.class);
    target.beansTransportProgressTv = Utils.findRequiredViewAsType(source, R.id.beans_transport_progress_tv, "field 'beansTransportProgressTv'", TextView.class);
    target.beansTransportTips = Utils.findRequiredViewAsType(source, R.id.beans_transport_tips, "field 'beansTransportTips'", TextView.class);
    target.transferLayoutError = Utils.findRequiredViewAsType(source, R.id.transfer_layout_error, "field 'transferLayoutError'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SleepBeansFileTransportActivity target = this.target;
    // A second unbind throws because target was cleared the first time. After unbind all six
    // fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beansTransportToolbar = null;
    target.beansFileTransportProgress = null;
    target.beansFileImg = null;
    target.beansTransportProgressTv = null;
    target.beansTransportTips = null;
    target.transferLayoutError = null;
  }
}
