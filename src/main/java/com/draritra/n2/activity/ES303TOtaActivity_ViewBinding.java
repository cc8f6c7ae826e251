/*
 * Wires the views of an OTA update screen into an ES303TOtaActivity. The constructor looks up each
 * required view in the source view and stores it in the activity's fields. It also gives the
 * upgrade, back and success buttons a click listener that forwards the click to the activity's
 * onViewClicked. The three button views are kept here so that unbind can later detach their
 * listeners. unbind may run once, and afterwards the activity's bound fields are all null.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class ES303TOtaActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ES303TOtaActivity target;

  /**
   * The button views are kept only so that unbind can remove the click listeners set on them.
   */
  private View upgradeBtnView;

  private View backBtnView;

  private View successBtnView;

  /**
   * Each lookup throws an exception naming the quoted field or method if the id is missing from
   * source, or, for a typed lookup, if the view has another type. A layout that lacks any of these
   * ids therefore cannot be bound.
   */
  public ES303TOtaActivity_ViewBinding(final ES303TOtaActivity target, View source) {
    this.target = target;

    View view;
    target.otaVersionVersion = Utils.findRequiredViewAsType(source, R.id.ota_version_version, "field 'otaVersionVersion'", TextView.class);
    target.otaVersionNewVersion = Utils.findRequiredViewAsType(source, R.id.ota_version_new_version, "field 'otaVersionNewVersion'", TextView.class);
    target.otaVersionDesc = Utils.findRequiredViewAsType(source, R.id.ota_version_desc, "field 'otaVersionDesc'", TextView.class);
    target.otaLayoutVersion = Utils.findRequiredViewAsType(source, R.id.ota_layout_version, "field 'otaLayoutVersion'", ConstraintLayout.class);
    target.otaUpdatePro = Utils.findRequiredViewAsType(source, R.id.ota_update_pro, "field 'otaUpdatePro'", ProgressBar.class);
    target.otaUpdateProText = Utils.findRequiredViewAsType(source, R.id.ota_update_pro_text, "field 'otaUpdateProText'", TextView.class);
    target.otaLayoutUpdate = Utils.findRequiredViewAsType(source, R.id.ota_layout_update, "field 'otaLayoutUpdate'", ConstraintLayout.class);
    target.otaSuccessNewVersion = Utils.findRequiredViewAsType(source, R.id.ota_success_new_version, "field 'otaSuccessNewVersion'", TextView.class);
    target.otaLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.ota_layout_success, "field 'otaLayoutSuccess'", ConstraintLayout.class);
    target.otaLayoutError = Utils.findRequiredViewAsType(source, R.id.ota_layout_error, "field 'otaLayoutError'", ConstraintLayout.class);
    target.otaUpdateTitle = Utils.findRequiredViewAsType(source, R.id.ota_update_title, "field 'otaUpdateTitle'", TextView.class);
    // The upgrade button is both stored as a Button field and made clickable, so it needs a plain
    // lookup followed by a cast rather than one typed lookup.
    view = Utils.findRequiredView(source, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn' and method 'onViewClicked'");
    target.otaViewUpgradeBtn = Utils.castView(view, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn'", Button.class);
    upgradeBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All three
    // buttons call the same onViewClicked and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
    // The back and success buttons have no field on the activity; only their click listeners are
    // wired.
    view = Utils.findRequiredView(source, R.id.ota_view_back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ota_success_btn, "method 'onViewClicked'");
    successBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ES303TOtaActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otaVersionVersion = null;
    target.otaVersionNewVersion = null;
    target.otaVersionDesc = null;
    target.otaLayoutVersion = null;
    target.otaUpdatePro = null;
    target.otaUpdateProText = null;
    target.otaLayoutUpdate = null;
    target.otaSuccessNewVersion = null;
    target.otaLayoutSuccess = null;
    target.otaLayoutError = null;
    target.otaUpdateTitle = null;
    target.otaViewUpgradeBtn = null;
    target.successTips = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners that capture it.
    upgradeBtnView.setOnClickListener(null);
    upgradeBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    successBtnView.setOnClickListener(null);
    successBtnView = null;
  }
}
