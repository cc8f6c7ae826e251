/*
 * Holds typed references to the views of the ess6001spp_ota_activity layout. The five layout*
 * containers group the error, success, update, version and wait views, which the caller can show
 * or hide as units. An inflate overload builds the tree and passes its root to bind. bind looks up
 * all 29 children in a fixed order and passes them to the private constructor only when every one
 * is found. Otherwise it throws, naming the first id it did not find. An instance keeps only these
 * final references, with no state of its own.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priderio.life.R;

public final class OtaBinding {
  /**
   * Kept private and typed as ConstraintLayout to match the cast in bind; getRoot is its only
   * accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errIcon;

  @NonNull
  public final TextView errTips;

  /**
   * The five containers from layoutError to layoutWait are separate fields, so a group can be
   * switched by changing the visibility of its container, without touching each child.
   */
  @NonNull
  public final ConstraintLayout layoutError;

  @NonNull
  public final ConstraintLayout layoutSuccess;

  @NonNull
  public final ConstraintLayout layoutUpdate;

  @NonNull
  public final ConstraintLayout layoutVersion;

  @NonNull
  public final ConstraintLayout layoutWait;

  @NonNull
  public final Button successBtn;

  @NonNull
  public final ImageView successIcon;

  @NonNull
  public final TextView successNewVersion;

  @NonNull
  public final TextView successVersion;

  /**
   * Each ProgressBar field, this one and waitPro, has a TextView next to it (updateProText,
   * waitProText) that the caller can update alongside the bar.
   */
  @NonNull
  public final ProgressBar updatePro;

  @NonNull
  public final TextView updateProText;

  @NonNull
  public final TextView updateTips;

  @NonNull
  public final TextView updateTitle;

  @NonNull
  public final TextView versionDesc;

  @NonNull
  public final ImageView versionIcon;

  @NonNull
  public final TextView versionNewVersion;

  @NonNull
  public final TextView versionVersion;

  @NonNull
  public final ImageView viewBackBtn;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final Button viewUpgradeBtn;

  @NonNull
  public final TextView viewUpgradeTips1;

  @NonNull
  public final TextView viewUpgradeTips2;

  @NonNull
  public final ProgressBar waitPro;

  @NonNull
  public final TextView waitProText;

  @NonNull
  public final TextView waitTips;

  @NonNull
  public final TextView waitTitle;

  /**
   * Declared last and bound from R.id.success_tips, one of the ids here without the ota_ prefix,
   * so a search by that prefix will not find it.
   */
  @NonNull
  public final TextView successTips;

  /**
   * Private, and invoked only from bind after all 29 lookups have returned non-null views, so no
   * field ends up null.
   */
  private OtaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errIcon,
      @NonNull TextView errTips, @NonNull ConstraintLayout layoutError,
      @NonNull ConstraintLayout layoutSuccess, @NonNull ConstraintLayout layoutUpdate,
      @NonNull ConstraintLayout layoutVersion, @NonNull ConstraintLayout layoutWait,
      @NonNull Button successBtn, @NonNull ImageView successIcon, @NonNull TextView successNewVersion,
      @NonNull TextView successVersion, @NonNull ProgressBar updatePro,
      @NonNull TextView updateProText, @NonNull TextView updateTips, @NonNull TextView updateTitle,
      @NonNull TextView versionDesc, @NonNull ImageView versionIcon,
      @NonNull TextView versionNewVersion, @NonNull TextView versionVersion,
      @NonNull ImageView viewBackBtn, @NonNull TextView viewTitle, @NonNull Button viewUpgradeBtn,
      @NonNull TextView viewUpgradeTips1, @NonNull TextView viewUpgradeTips2,
      @NonNull ProgressBar waitPro, @NonNull TextView waitProText, @NonNull TextView waitTips,
      @NonNull TextView waitTitle, @NonNull TextView successTips) {
    this.rootView = rootView;
    this.errIcon = errIcon;
    this.errTips = errTips;
    this.layoutError = layoutError;
    this.layoutSuccess = layoutSuccess;
    this.layoutUpdate = layoutUpdate;
    this.layoutVersion = layoutVersion;
    this.layoutWait = layoutWait;
    this.successBtn = successBtn;
    this.successIcon = successIcon;
    this.successNewVersion = successNewVersion;
    this.successVersion = successVersion;
    this.updatePro = updatePro;
    this.updateProText = updateProText;
    this.updateTips = updateTips;
    this.updateTitle = updateTitle;
    this.versionDesc = versionDesc;
    this.versionIcon = versionIcon;
    this.versionNewVersion = versionNewVersion;
    this.versionVersion = versionVersion;
    this.viewBackBtn = viewBackBtn;
    this.viewTitle = viewTitle;
    this.viewUpgradeBtn = viewUpgradeBtn;
    this.viewUpgradeTips1 = viewUpgradeTips1;
    this.viewUpgradeTips2 = viewUpgradeTips2;
    this.waitPro = waitPro;
    this.waitProText = waitProText;
    this.waitTips = waitTips;
    this.waitTitle = waitTitle;
    this.successTips = successTips;
  }

  /**
   * Returns the same root instance each time; it is the view to hand to setContentView or to a
   * parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater create LayoutParams for the
    // parent's type; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.ess6001spp_ota_activity, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must come from R.layout.ess6001spp_ota_activity, or from any layout with the same ids
   * and a ConstraintLayout root; other roots fail either in a lookup or in the final cast.
   */
  @NonNull
  public static OtaBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that returned null.
    int id;
    // A break from any check skips the constructor call and lands on the throw; the return inside
    // the block is reached only when all lookups succeed.
    missingId: {
      // The sequence runs in this order, so when several ids are absent, only the first one in
      // this order is reported.
      id = R.id.ota_err_icon;
      ImageView errIcon = rootView.findViewById(id);
      if (errIcon == null) {
        break missingId;
      }

      id = R.id.ota_err_tips;
      TextView errTips = rootView.findViewById(id);
      if (errTips == null) {
        break missingId;
      }

      id = R.id.ota_layout_error;
      ConstraintLayout layoutError = rootView.findViewById(id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.ota_layout_success;
      ConstraintLayout layoutSuccess = rootView.findViewById(id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.ota_layout_update;
      ConstraintLayout layoutUpdate = rootView.findViewById(id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.ota_layout_version;
      ConstraintLayout layoutVersion = rootView.findViewById(id);
      if (layoutVersion == null) {
        break missingId;
      }

      id = R.id.ota_layout_wait;
      ConstraintLayout layoutWait = rootView.findViewById(id);
      if (layoutWait == null) {
        break missingId;
      }

      id = R.id.ota_success_btn;
      Button successBtn = rootView.findViewById(id);
      if (successBtn == null) {
        break missingId;
      }

      id = R.id.ota_success_icon;
      ImageView successIcon = rootView.findViewById(id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.ota_success_new_version;
      TextView successNewVersion = rootView.findViewById(id);
      if (successNewVersion == null) {
        break missingId;
      }

      id = R.id.ota_success_version;
      TextView successVersion = rootView.findViewById(id);
      if (successVersion == null) {
        break missingId;
      }

      id = R.id.ota_update_pro;
      ProgressBar updatePro = rootView.findViewById(id);
      if (updatePro == null) {
        break missingId;
      }

      id = R.id.ota_update_pro_text;
      TextView updateProText = rootView.findViewById(id);
      if (updateProText == null) {
        break missingId;
      }

      id = R.id.ota_update_tips;
      TextView updateTips = rootView.findViewById(id);
      if (updateTips == null) {
        break missingId;
      }

      id = R.id.ota_update_title;
      TextView updateTitle = rootView.findViewById(id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.ota_version_desc;
      TextView versionDesc = rootView.findViewById(id);
      if (versionDesc == null) {
        break missingId;
      }

      id = R.id.ota_version_icon;
      ImageView versionIcon = rootView.findViewById(id);
      if (versionIcon == null) {
        break missingId;
      }

      id = R.id.ota_version_new_version;
      TextView versionNewVersion = rootView.findViewById(id);
      if (versionNewVersion == null) {
        break missingId;
      }

      id = R.id.ota_version_version;
      TextView versionVersion = rootView.findViewById(id);
      if (versionVersion == null) {
        break missingId;
      }

      id = R.id.ota_view_back_btn;
      ImageView viewBackBtn = rootView.findViewById(id);
      if (viewBackBtn == null) {
        break missingId;
      }

      id = R.id.ota_view_title;
      TextView viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.ota_view_upgrade_btn;
      Button viewUpgradeBtn = rootView.findViewById(id);
      if (viewUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.ota_view_upgrade_tips1;
      TextView viewUpgradeTips1 = rootView.findViewById(id);
      if (viewUpgradeTips1 == null) {
        break missingId;
      }

      id = R.id.ota_view_upgrade_tips2;
      TextView viewUpgradeTips2 = rootView.findViewById(id);
      if (viewUpgradeTips2 == null) {
        break missingId;
      }

      id = R.id.ota_wait_pro;
      ProgressBar waitPro = rootView.findViewById(id);
      if (waitPro == null) {
        break missingId;
      }

      id = R.id.ota_wait_pro_text;
      TextView waitProText = rootView.findViewById(id);
      if (waitProText == null) {
        break missingId;
      }

      id = R.id.ota_wait_tips;
      TextView waitTips = rootView.findViewById(id);
      if (waitTips == null) {
        break missingId;
      }

      id = R.id.ota_wait_title;
      TextView waitTitle = rootView.findViewById(id);
      if (waitTitle == null) {
        break missingId;
      }

      id = R.id.success_tips;
      TextView successTips = rootView.findViewById(id);
      if (successTips == null) {
        break missingId;
      }

      // The cast happens only after every child is found, so a root of the wrong type shows up as
      // ClassCastException, not as a missing view.
      return new OtaBinding((ConstraintLayout) rootView, errIcon, errTips, layoutError,
          layoutSuccess, layoutUpdate, layoutVersion, layoutWait, successBtn, successIcon,
          successNewVersion, successVersion, updatePro, updateProText, updateTips, updateTitle,
          versionDesc, versionIcon, versionNewVersion, versionVersion, viewBackBtn, viewTitle,
          viewUpgradeBtn, viewUpgradeTips1, viewUpgradeTips2, waitPro, waitProText, waitTips,
          waitTitle, successTips);
    }
    // Worked example: if ota_update_pro is absent, the first eleven lookups succeed, the twelfth
    // returns null, id keeps that id, and getResourceName yields its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name, so the failure names the layout
    // id that has to be added or restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
