/*
 * Binds the choose_device_color_layout tree, whose root must be a LinearLayout, to nine typed view
 * fields. inflate builds the tree from its layout resource without attaching it, optionally adds
 * it to a parent, then calls bind. bind resolves the ids in a fixed order and throws with the name
 * of the first missing one. Field names differ from the ids they come from: confirmButton, for
 * example, is taken from choose_device_color_confirm. Renaming an id in the layout therefore means
 * changing the matching constant in bind.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.priderio.life.R;

/** Holds the views of the choose_device_color_layout layout. */
@SuppressWarnings("ConstantConditions")
public final class ChooseDeviceColorLayoutBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as the AndroidX NestedScrollView, so the layout must use that class at colors_layout. A
   * framework ScrollView there would pass the null check and then fail the cast in bind.
   */
  @NonNull
  public final NestedScrollView colorsLayout;

  /**
   * The four es602 image fields are separate lookups. Adding a fifth needs a field, a constructor
   * parameter, a lookup in bind and an argument in the constructor call, all kept in the same
   * order.
   */
  @NonNull
  public final ImageView es602DeviceBlack;

  @NonNull
  public final ImageView es602DeviceGolden;

  @NonNull
  public final ImageView es602DevicePurple;

  @NonNull
  public final ImageView es602DeviceWhite;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Only bind calls this, after every lookup has passed its null check.
   */
  private ChooseDeviceColorLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull Button confirmButton, @NonNull TextView titleText,
      @NonNull NestedScrollView colorsLayout, @NonNull ImageView es602DeviceBlack,
      @NonNull ImageView es602DeviceGolden, @NonNull ImageView es602DevicePurple,
      @NonNull ImageView es602DeviceWhite, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.colorsLayout = colorsLayout;
    this.es602DeviceBlack = es602DeviceBlack;
    this.es602DeviceGolden = es602DeviceGolden;
    this.es602DevicePurple = es602DevicePurple;
    this.es602DeviceWhite = es602DeviceWhite;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseDeviceColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseDeviceColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root; a non-null parent
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.choose_device_color_layout, parent, false);
    // When the flag is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseDeviceColorLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // If choose_device_color_confirm is absent, the back lookup succeeds, the break leaves id at
    // that confirm constant, and the later lookups never run.
    missingId: {
      id = R.id.choose_device_color_back;
      ImageView backBtn = (ImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.choose_device_color_confirm;
      Button confirmButton = (Button) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.choose_device_color_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.colors_layout;
      NestedScrollView colorsLayout = (NestedScrollView) rootView.findViewById(id);
      if (colorsLayout == null) {
        break missingId;
      }

      id = R.id.es602_device_black;
      ImageView es602DeviceBlack = (ImageView) rootView.findViewById(id);
      if (es602DeviceBlack == null) {
        break missingId;
      }

      id = R.id.es602_device_golden;
      ImageView es602DeviceGolden = (ImageView) rootView.findViewById(id);
      if (es602DeviceGolden == null) {
        break missingId;
      }

      id = R.id.es602_device_purple;
      ImageView es602DevicePurple = (ImageView) rootView.findViewById(id);
      if (es602DevicePurple == null) {
        break missingId;
      }

      id = R.id.es602_device_white;
      ImageView es602DeviceWhite = (ImageView) rootView.findViewById(id);
      if (es602DeviceWhite == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = (RelativeLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast requires the layout's top
      // element to be a LinearLayout.
      return new ChooseDeviceColorLayoutBinding((LinearLayout) rootView, backBtn, confirmButton,
          titleText, colorsLayout, es602DeviceBlack, es602DeviceGolden, es602DevicePurple,
          es602DeviceWhite, titleLayout);
    }
    // Turns the failed id into its package:type/entry resource name for the message. An id with no
    // name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
