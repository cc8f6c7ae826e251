/*
 * Binds the e1022_auto_play_activity_view tree, rooted at a RelativeLayout, to thirteen typed view
 * fields: three autoLevel text and image pairs, two tip texts, and the surrounding title and
 * container views. inflate builds the tree from its layout without attaching it, adds it to parent
 * when asked and calls bind. bind looks up each id in a fixed order, stops at the first absent one
 * and throws with its name. A returned binding therefore always has every field set.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priderio.life.R;

/** Holds the views of the e1022_auto_play_activity_view layout. */
@SuppressWarnings("ConstantConditions")
public final class E1022AutoPlayActivityViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each autoLevel TextView and its matching Img ImageView come from separate ids; nothing in this
   * class ties one to the other.
   */
  @NonNull
  public final TextView autoLevel0;

  @NonNull
  public final ImageView autoLevel0Img;

  @NonNull
  public final TextView autoLevel1;

  @NonNull
  public final ImageView autoLevel1Img;

  @NonNull
  public final TextView autoLevel2;

  @NonNull
  public final ImageView autoLevel2Img;

  /**
   * Fetched from auto_play_ess3001t_tips. Like autoPlayTips it is required, so bind fails if
   * either id is absent from the layout.
   */
  @NonNull
  public final TextView autoPlayEss3001tTips;

  @NonNull
  public final TextView autoPlayTips;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout settingLayout;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Plain View with no cast, so any View subclass at top_divider_line is accepted.
   */
  @NonNull
  public final View topDividerLine;

  /**
   * Private; only bind calls it, passing the thirteen views in this order.
   */
  private E1022AutoPlayActivityViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView autoLevel0, @NonNull ImageView autoLevel0Img, @NonNull TextView autoLevel1,
      @NonNull ImageView autoLevel1Img, @NonNull TextView autoLevel2,
      @NonNull ImageView autoLevel2Img, @NonNull TextView autoPlayEss3001tTips,
      @NonNull TextView autoPlayTips, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout settingLayout, @NonNull TextView titleBarTitle,
      @NonNull RelativeLayout titleLayout, @NonNull View topDividerLine) {
    this.rootView = rootView;
    this.autoLevel0 = autoLevel0;
    this.autoLevel0Img = autoLevel0Img;
    this.autoLevel1 = autoLevel1;
    this.autoLevel1Img = autoLevel1Img;
    this.autoLevel2 = autoLevel2;
    this.autoLevel2Img = autoLevel2Img;
    this.autoPlayEss3001tTips = autoPlayEss3001tTips;
    this.autoPlayTips = autoPlayTips;
    this.backBtn = backBtn;
    this.settingLayout = settingLayout;
    this.titleBarTitle = titleBarTitle;
    this.titleLayout = titleLayout;
    this.topDividerLine = topDividerLine;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static E1022AutoPlayActivityViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static E1022AutoPlayActivityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned; a non-null parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.e1022_auto_play_activity_view, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * back_btn, setting_layout, title_bar_title, title_layout and top_divider_line are the same id
   * constants that the bt_mode_setting binding uses. findViewById searches only under rootView, so
   * ids repeated across layouts do not clash here.
   */
  @NonNull
  public static E1022AutoPlayActivityViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // With auto_level_2 absent, the first four lookups succeed, id holds R.id.auto_level_2, and
    // the remaining eight are skipped.
    missingId: {
      id = R.id.auto_level_0;
      TextView autoLevel0 = (TextView) rootView.findViewById(id);
      if (autoLevel0 == null) {
        break missingId;
      }

      id = R.id.auto_level_0_img;
      ImageView autoLevel0Img = (ImageView) rootView.findViewById(id);
      if (autoLevel0Img == null) {
        break missingId;
      }

      id = R.id.auto_level_1;
      TextView autoLevel1 = (TextView) rootView.findViewById(id);
      if (autoLevel1 == null) {
        break missingId;
      }

      id = R.id.auto_level_1_img;
      ImageView autoLevel1Img = (ImageView) rootView.findViewById(id);
      if (autoLevel1Img == null) {
        break missingId;
      }

      id = R.id.auto_level_2;
      TextView autoLevel2 = (TextView) rootView.findViewById(id);
      if (autoLevel2 == null) {
        break missingId;
      }

      id = R.id.auto_level_2_img;
      ImageView autoLevel2Img = (ImageView) rootView.findViewById(id);
      if (autoLevel2Img == null) {
        break missingId;
      }

      id = R.id.auto_play_ess3001t_tips;
      TextView autoPlayEss3001tTips = (TextView) rootView.findViewById(id);
      if (autoPlayEss3001tTips == null) {
        break missingId;
      }

      id = R.id.auto_play_tips;
      TextView autoPlayTips = (TextView) rootView.findViewById(id);
      if (autoPlayTips == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = (ImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      ConstraintLayout settingLayout = (ConstraintLayout) rootView.findViewById(id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.title_bar_title;
      TextView titleBarTitle = (TextView) rootView.findViewById(id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = (RelativeLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.top_divider_line;
      View topDividerLine = rootView.findViewById(id);
      if (topDividerLine == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root cast needs a RelativeLayout at
      // the top of the layout.
      return new E1022AutoPlayActivityViewBinding((RelativeLayout) rootView, autoLevel0,
          autoLevel0Img, autoLevel1, autoLevel1Img, autoLevel2, autoLevel2Img, autoPlayEss3001tTips,
          autoPlayTips, backBtn, settingLayout, titleBarTitle, titleLayout, topDividerLine);
    }
    // getResourceName gives the failed id's package:type/entry name, or throws
    // Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as a NullPointerException, so callers that want to catch it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
