/*
 * Wraps one inflated bt_mode_setting view tree and exposes its child views as typed final fields.
 * Callers either call inflate, which builds the tree from R.layout.bt_mode_setting and hands it to
 * bind, or call bind on a tree they already have. bind looks up each required id in a fixed order
 * and stops at the first absent one, throwing with that id's resource name. Otherwise it casts the
 * root to RelativeLayout and passes every view to the private constructor. Instances share no
 * state, and no field changes after construction.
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

/** Holds the views of the bt_mode_setting layout. */
@SuppressWarnings("ConstantConditions")
public final class BtModeSettingBinding {
  /**
   * Root of the bound tree. It is private and handed out through getRoot, typed as RelativeLayout,
   * the type bind casts it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * btLevel0, btLevel0Desc and btLevel0Img are looked up by their own ids rather than through the
   * btMode0 container. Moving them between containers needs no change here as long as the ids stay
   * under the root.
   */
  @NonNull
  public final TextView btLevel0;

  @NonNull
  public final TextView btLevel0Desc;

  @NonNull
  public final ImageView btLevel0Img;

  @NonNull
  public final TextView btLevel1;

  @NonNull
  public final TextView btLevel1Desc;

  @NonNull
  public final ImageView btLevel1Img;

  @NonNull
  public final TextView btLevel2;

  @NonNull
  public final TextView btLevel2Desc;

  @NonNull
  public final ImageView btLevel2Img;

  @NonNull
  public final ConstraintLayout btMode0;

  /**
   * Held as a plain View because bind does no cast for this id, so the layout may use any View
   * subclass there; btMode1DividerLine and topDividerLine work the same way.
   */
  @NonNull
  public final View btMode0DividerLine;

  @NonNull
  public final ConstraintLayout btMode1;

  @NonNull
  public final View btMode1DividerLine;

  @NonNull
  public final ConstraintLayout btMode2;

  @NonNull
  public final ConstraintLayout settingLayout;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final View topDividerLine;

  private BtModeSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView btLevel0, @NonNull TextView btLevel0Desc, @NonNull ImageView btLevel0Img,
      @NonNull TextView btLevel1, @NonNull TextView btLevel1Desc, @NonNull ImageView btLevel1Img,
      @NonNull TextView btLevel2, @NonNull TextView btLevel2Desc, @NonNull ImageView btLevel2Img,
      @NonNull ConstraintLayout btMode0, @NonNull View btMode0DividerLine,
      @NonNull ConstraintLayout btMode1, @NonNull View btMode1DividerLine,
      @NonNull ConstraintLayout btMode2, @NonNull ConstraintLayout settingLayout,
      @NonNull TextView titleBarTitle, @NonNull RelativeLayout titleLayout,
      @NonNull View topDividerLine) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btLevel0 = btLevel0;
    this.btLevel0Desc = btLevel0Desc;
    this.btLevel0Img = btLevel0Img;
    this.btLevel1 = btLevel1;
    this.btLevel1Desc = btLevel1Desc;
    this.btLevel1Img = btLevel1Img;
    this.btLevel2 = btLevel2;
    this.btLevel2Desc = btLevel2Desc;
    this.btLevel2Img = btLevel2Img;
    this.btMode0 = btMode0;
    this.btMode0DividerLine = btMode0DividerLine;
    this.btMode1 = btMode1;
    this.btMode1DividerLine = btMode1DividerLine;
    this.btMode2 = btMode2;
    this.settingLayout = settingLayout;
    this.titleBarTitle = titleBarTitle;
    this.titleLayout = titleLayout;
    this.topDividerLine = topDividerLine;
  }

  /**
   * Returns the same RelativeLayout on every call; it is the top of the tree that holds every
   * field below.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a parent, and the
    // tree stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for the root from the layout's
    // attributes. attachToRoot is always false, so the return value is the layout's own root
    // rather than parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.bt_mode_setting, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception propagates with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all these ids, and findViewById also matches rootView
   * itself. Each cast assumes the layout declares that type at that id; a different type raises
   * ClassCastException instead of the exception below.
   */
  @NonNull
  public static BtModeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // In this labeled block a break skips the return and leaves id set to the lookup that failed.
    // If bt_level_1 is absent, the first four lookups succeed, id holds R.id.bt_level_1, and
    // nothing after it is searched.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = (ImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bt_level_0;
      TextView btLevel0 = (TextView) rootView.findViewById(id);
      if (btLevel0 == null) {
        break missingId;
      }

      id = R.id.bt_level_0_desc;
      TextView btLevel0Desc = (TextView) rootView.findViewById(id);
      if (btLevel0Desc == null) {
        break missingId;
      }

      id = R.id.bt_level_0_img;
      ImageView btLevel0Img = (ImageView) rootView.findViewById(id);
      if (btLevel0Img == null) {
        break missingId;
      }

      id = R.id.bt_level_1;
      TextView btLevel1 = (TextView) rootView.findViewById(id);
      if (btLevel1 == null) {
        break missingId;
      }

      id = R.id.bt_level_1_desc;
      TextView btLevel1Desc = (TextView) rootView.findViewById(id);
      if (btLevel1Desc == null) {
        break missingId;
      }

      id = R.id.bt_level_1_img;
      ImageView btLevel1Img = (ImageView) rootView.findViewById(id);
      if (btLevel1Img == null) {
        break missingId;
      }

      id = R.id.bt_level_2;
      TextView btLevel2 = (TextView) rootView.findViewById(id);
      if (btLevel2 == null) {
        break missingId;
      }

      id = R.id.bt_level_2_desc;
      TextView btLevel2Desc = (TextView) rootView.findViewById(id);
      if (btLevel2Desc == null) {
        break missingId;
      }

      id = R.id.bt_level_2_img;
      ImageView btLevel2Img = (ImageView) rootView.findViewById(id);
      if (btLevel2Img == null) {
        break missingId;
      }

      id = R.id.bt_mode_0;
      ConstraintLayout btMode0 = (ConstraintLayout) rootView.findViewById(id);
      if (btMode0 == null) {
        break missingId;
      }

      id = R.id.bt_mode_0_divider_line;
      View btMode0DividerLine = rootView.findViewById(id);
      if (btMode0DividerLine == null) {
        break missingId;
      }

      id = R.id.bt_mode_1;
      ConstraintLayout btMode1 = (ConstraintLayout) rootView.findViewById(id);
      if (btMode1 == null) {
        break missingId;
      }

      id = R.id.bt_mode_1_divider_line;
      View btMode1DividerLine = rootView.findViewById(id);
      if (btMode1DividerLine == null) {
        break missingId;
      }

      id = R.id.bt_mode_2;
      ConstraintLayout btMode2 = (ConstraintLayout) rootView.findViewById(id);
      if (btMode2 == null) {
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

      // Reached only when all nineteen lookups found a view. The root cast needs the layout's top
      // element to be a RelativeLayout.
      return new BtModeSettingBinding((RelativeLayout) rootView, backBtn, btLevel0, btLevel0Desc,
          btLevel0Img, btLevel1, btLevel1Desc, btLevel1Img, btLevel2, btLevel2Desc, btLevel2Img,
          btMode0, btMode0DividerLine, btMode1, btMode1DividerLine, btMode2, settingLayout,
          titleBarTitle, titleLayout, topDividerLine);
    }
    // getResourceName gives the full name in package:type/entry form, such as a name ending in
    // id/bt_level_1. It throws Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
