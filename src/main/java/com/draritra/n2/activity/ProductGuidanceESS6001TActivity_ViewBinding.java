/*
 * Connects the ESS6001T guide activity to its layout: the constructor finds each required view by
 * id, assigns it to the activity's field, and routes clicks on close, assistant and back to
 * onViewClicked. The activity's ButterKnife.bind(this) call in onCreate constructs it, so the
 * fields exist only after that point. unbind clears the fields and detaches the listeners, and a
 * second call throws.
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

public class ProductGuidanceESS6001TActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; null after unbind, which is how a repeated unbind is detected.
   */
  private ProductGuidanceESS6001TActivity target;

  /**
   * References to the clickable views, held only so unbind can remove their listeners.
   */
  private View closeViewClickTarget;

  private View assistantClickTarget;

  private View backBtnClickTarget;

  public ProductGuidanceESS6001TActivity_ViewBinding(final ProductGuidanceESS6001TActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this lookup throw, so layout mismatches show
    // up at bind time.
    target.ess6001tVp = Utils.findRequiredViewAsType(source, R.id.ess6001t_vp, "field 'ess6001tVp'", ViewPager.class);
    target.ess6001tRadiusNum1 = Utils.findRequiredViewAsType(source, R.id.ess6001t_radius_num_1, "field 'ess6001tRadiusNum1'", ImageView.class);
    target.ess6001tRadiusNum2 = Utils.findRequiredViewAsType(source, R.id.ess6001t_radius_num_2, "field 'ess6001tRadiusNum2'", ImageView.class);
    target.ess6001tRadiusNum3 = Utils.findRequiredViewAsType(source, R.id.ess6001t_radius_num_3, "field 'ess6001tRadiusNum3'", ImageView.class);
    target.ess6001tRadiusNum4 = Utils.findRequiredViewAsType(source, R.id.ess6001t_radius_num_4, "field 'ess6001tRadiusNum4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ess6001t_close_view, "field 'ess6001tCloseView' and method 'onViewClicked'");
    target.ess6001tCloseView = Utils.castView(view, R.id.ess6001t_close_view, "field 'ess6001tCloseView'", FrameLayout.class);
    closeViewClickTarget = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ess6001t_assistant, "field 'ess6001tAssistant' and method 'onViewClicked'");
    target.ess6001tAssistant = Utils.castView(view, R.id.ess6001t_assistant, "field 'ess6001tAssistant'", Button.class);
    assistantClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ess6001t_back_btn, "field 'ess6001tBackBtn' and method 'onViewClicked'");
    target.ess6001tBackBtn = Utils.castView(view, R.id.ess6001t_back_btn, "field 'ess6001tBackBtn'", ImageView.class);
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
    ProductGuidanceESS6001TActivity target = this.target;
    // Throws on a repeated call, since the previous call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ess6001tVp = null;
    target.ess6001tRadiusNum1 = null;
    target.ess6001tRadiusNum2 = null;
    target.ess6001tRadiusNum3 = null;
    target.ess6001tRadiusNum4 = null;
    target.ess6001tCloseView = null;
    target.ess6001tAssistant = null;
    target.ess6001tBackBtn = null;

    // Detaching the listeners drops their captured reference to the activity held by the views.
    closeViewClickTarget.setOnClickListener(null);
    closeViewClickTarget = null;
    assistantClickTarget.setOnClickListener(null);
    assistantClickTarget = null;
    backBtnClickTarget.setOnClickListener(null);
    backBtnClickTarget = null;
  }
}
