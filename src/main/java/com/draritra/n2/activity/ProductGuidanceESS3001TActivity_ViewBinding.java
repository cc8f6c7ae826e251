/*
 * Connects the ESS3001T guide activity to its layout: the constructor looks up each required view
 * by id, stores it in the activity's matching field, and wires the close, assistant and back
 * controls to the activity's onViewClicked. ButterKnife.bind(this) in the activity's onCreate
 * builds it, so the fields are usable only after that call. unbind reverses the work, nulling the
 * fields and removing the click listeners, and may run only once.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class ProductGuidanceESS3001TActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private ProductGuidanceESS3001TActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners after the activity's fields are
   * cleared.
   */
  private View closeViewClickTarget;

  private View assistantClickTarget;

  private View backBtnClickTarget;

  public ProductGuidanceESS3001TActivity_ViewBinding(final ProductGuidanceESS3001TActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here rather than as a later null field.
    target.ess3001tVp = Utils.findRequiredViewAsType(source, R.id.ess3001t_vp, "field 'ess3001tVp'", ViewPager.class);
    target.ess3001tRadiusNum1 = Utils.findRequiredViewAsType(source, R.id.ess3001t_radius_num_1, "field 'ess3001tRadiusNum1'", ImageView.class);
    target.ess3001tRadiusNum2 = Utils.findRequiredViewAsType(source, R.id.ess3001t_radius_num_2, "field 'ess3001tRadiusNum2'", ImageView.class);
    target.ess3001tRadiusNum3 = Utils.findRequiredViewAsType(source, R.id.ess3001t_radius_num_3, "field 'ess3001tRadiusNum3'", ImageView.class);
    target.ess3001tRadiusNum4 = Utils.findRequiredViewAsType(source, R.id.ess3001t_radius_num_4, "field 'ess3001tRadiusNum4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ess3001t_close_view, "field 'ess3001tCloseView' and method 'onViewClicked'");
    target.ess3001tCloseView = Utils.castView(view, R.id.ess3001t_close_view, "field 'ess3001tCloseView'", FrameLayout.class);
    closeViewClickTarget = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ess3001t_assistant, "field 'ess3001tAssistant' and method 'onViewClicked'");
    target.ess3001tAssistant = Utils.castView(view, R.id.ess3001t_assistant, "field 'ess3001tAssistant'", Button.class);
    assistantClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ess3001t_back_btn, "field 'ess3001tBackBtn' and method 'onViewClicked'");
    target.ess3001tBackBtn = Utils.castView(view, R.id.ess3001t_back_btn, "field 'ess3001tBackBtn'", ImageView.class);
    backBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductGuidanceESS3001TActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ess3001tVp = null;
    target.ess3001tRadiusNum1 = null;
    target.ess3001tRadiusNum2 = null;
    target.ess3001tRadiusNum3 = null;
    target.ess3001tRadiusNum4 = null;
    target.ess3001tCloseView = null;
    target.ess3001tAssistant = null;
    target.ess3001tBackBtn = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer hold it.
    closeViewClickTarget.setOnClickListener(null);
    closeViewClickTarget = null;
    assistantClickTarget.setOnClickListener(null);
    assistantClickTarget = null;
    backBtnClickTarget.setOnClickListener(null);
    backBtnClickTarget = null;
  }
}
