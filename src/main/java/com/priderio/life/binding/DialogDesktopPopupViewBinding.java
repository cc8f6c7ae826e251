/*
 * Binds the dialog_desktop_popup_view tree, rooted at a ConstraintLayout, to twenty-four typed
 * view fields. They come in groups: the box, dev, left and right sets each hold a plain View, a
 * ProgressBar and a TextView. Alongside them sit four layout containers, two buttons, four text
 * views, a still ImageView and a GifImageView from the pl.droidsonroids.gif library. inflate
 * builds the tree unattached, adds it to parent when asked and calls bind. bind resolves every id
 * in a fixed order and throws with the name of the first missing one, so a caller gets every field
 * or none.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priderio.life.R;

import pl.droidsonroids.gif.GifImageView;

/** Holds the views of the dialog_desktop_popup_view layout. */
@SuppressWarnings("ConstantConditions")
public final class DialogDesktopPopupViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View because bind casts nothing for box_bt, so the layout may put any View
   * subclass there; devBt, leftBt and rightBt work the same way.
   */
  @NonNull
  public final View boxBt;

  /**
   * Each ProgressBar and its TextView are fetched independently by id. This class sets no values
   * on either and keeps no link between them.
   */
  @NonNull
  public final ProgressBar boxBtProgress;

  @NonNull
  public final TextView boxBtValue;

  @NonNull
  public final View devBt;

  @NonNull
  public final ProgressBar devBtProgress;

  @NonNull
  public final TextView devBtValue;

  /**
   * A RelativeLayout, unlike the three ConstraintLayout containers; the cast in bind fails if the
   * layout changes the type at dialog_popup_battery_layout.
   */
  @NonNull
  public final RelativeLayout dialogPopupBatteryLayout;

  @NonNull
  public final ConstraintLayout dialogPopupBatteryView;

  @NonNull
  public final ConstraintLayout dialogPopupBoxView;

  @NonNull
  public final Button dialogPopupCancel;

  /**
   * Typed as the pl.droidsonroids.gif GifImageView, so the layout must declare that class at
   * dialog_popup_device_gif. A plain ImageView there passes the null check but fails the cast.
   */
  @NonNull
  public final GifImageView dialogPopupDeviceGif;

  @NonNull
  public final TextView dialogPopupName;

  @NonNull
  public final Button dialogPopupSetMore;

  /**
   * Typed as a plain ImageView; a GifImageView would also pass this cast, since it extends
   * ImageView.
   */
  @NonNull
  public final ImageView dialogPopupStillImg;

  @NonNull
  public final TextView dialogPopupTextBox;

  @NonNull
  public final TextView dialogPopupTextLeft;

  @NonNull
  public final TextView dialogPopupTextRight;

  @NonNull
  public final ConstraintLayout dialogPopupTwsBatteryView;

  @NonNull
  public final View leftBt;

  @NonNull
  public final ProgressBar leftBtProgress;

  @NonNull
  public final TextView leftBtValue;

  @NonNull
  public final View rightBt;

  @NonNull
  public final ProgressBar rightBtProgress;

  @NonNull
  public final TextView rightBtValue;

  /**
   * Private; bind is the only caller and passes twenty-five arguments in this order. Several
   * neighbouring parameters share a type, such as the runs of TextView and ConstraintLayout, so a
   * swapped argument would still compile; any reorder here must be matched in bind's return
   * statement.
   */
  private DialogDesktopPopupViewBinding(@NonNull ConstraintLayout rootView, @NonNull View boxBt,
      @NonNull ProgressBar boxBtProgress, @NonNull TextView boxBtValue, @NonNull View devBt,
      @NonNull ProgressBar devBtProgress, @NonNull TextView devBtValue,
      @NonNull RelativeLayout dialogPopupBatteryLayout,
      @NonNull ConstraintLayout dialogPopupBatteryView,
      @NonNull ConstraintLayout dialogPopupBoxView, @NonNull Button dialogPopupCancel,
      @NonNull GifImageView dialogPopupDeviceGif, @NonNull TextView dialogPopupName,
      @NonNull Button dialogPopupSetMore, @NonNull ImageView dialogPopupStillImg,
      @NonNull TextView dialogPopupTextBox, @NonNull TextView dialogPopupTextLeft,
      @NonNull TextView dialogPopupTextRight,
      @NonNull ConstraintLayout dialogPopupTwsBatteryView, @NonNull View leftBt,
      @NonNull ProgressBar leftBtProgress, @NonNull TextView leftBtValue, @NonNull View rightBt,
      @NonNull ProgressBar rightBtProgress, @NonNull TextView rightBtValue) {
    this.rootView = rootView;
    this.boxBt = boxBt;
    this.boxBtProgress = boxBtProgress;
    this.boxBtValue = boxBtValue;
    this.devBt = devBt;
    this.devBtProgress = devBtProgress;
    this.devBtValue = devBtValue;
    this.dialogPopupBatteryLayout = dialogPopupBatteryLayout;
    this.dialogPopupBatteryView = dialogPopupBatteryView;
    this.dialogPopupBoxView = dialogPopupBoxView;
    this.dialogPopupCancel = dialogPopupCancel;
    this.dialogPopupDeviceGif = dialogPopupDeviceGif;
    this.dialogPopupName = dialogPopupName;
    this.dialogPopupSetMore = dialogPopupSetMore;
    this.dialogPopupStillImg = dialogPopupStillImg;
    this.dialogPopupTextBox = dialogPopupTextBox;
    this.dialogPopupTextLeft = dialogPopupTextLeft;
    this.dialogPopupTextRight = dialogPopupTextRight;
    this.dialogPopupTwsBatteryView = dialogPopupTwsBatteryView;
    this.leftBt = leftBt;
    this.leftBtProgress = leftBtProgress;
    this.leftBtValue = leftBtValue;
    this.rightBt = rightBt;
    this.rightBtProgress = rightBtProgress;
    this.rightBtValue = rightBtValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDesktopPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDesktopPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root is returned; parent is used only for
    // LayoutParams.
    View root = inflater.inflate(R.layout.dialog_desktop_popup_view, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so on a missing id the view is already in parent when the
    // exception propagates.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as every id below is somewhere under
   * rootView; rootView itself can be matched too.
   */
  @NonNull
  public static DialogDesktopPopupViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Each break leaves id on the failing lookup. With dialog_popup_name absent, the first eleven
    // lookups succeed, id is R.id.dialog_popup_name, and the twelve lookups after it never run.
    missingId: {
      id = R.id.box_bt;
      View boxBt = rootView.findViewById(id);
      if (boxBt == null) {
        break missingId;
      }

      id = R.id.box_bt_progress;
      ProgressBar boxBtProgress = (ProgressBar) rootView.findViewById(id);
      if (boxBtProgress == null) {
        break missingId;
      }

      id = R.id.box_bt_value;
      TextView boxBtValue = (TextView) rootView.findViewById(id);
      if (boxBtValue == null) {
        break missingId;
      }

      id = R.id.dev_bt;
      View devBt = rootView.findViewById(id);
      if (devBt == null) {
        break missingId;
      }

      id = R.id.dev_bt_progress;
      ProgressBar devBtProgress = (ProgressBar) rootView.findViewById(id);
      if (devBtProgress == null) {
        break missingId;
      }

      id = R.id.dev_bt_value;
      TextView devBtValue = (TextView) rootView.findViewById(id);
      if (devBtValue == null) {
        break missingId;
      }

      id = R.id.dialog_popup_battery_layout;
      RelativeLayout dialogPopupBatteryLayout = (RelativeLayout) rootView.findViewById(id);
      if (dialogPopupBatteryLayout == null) {
        break missingId;
      }

      id = R.id.dialog_popup_battery_view;
      ConstraintLayout dialogPopupBatteryView = (ConstraintLayout) rootView.findViewById(id);
      if (dialogPopupBatteryView == null) {
        break missingId;
      }

      id = R.id.dialog_popup_box_view;
      ConstraintLayout dialogPopupBoxView = (ConstraintLayout) rootView.findViewById(id);
      if (dialogPopupBoxView == null) {
        break missingId;
      }

      id = R.id.dialog_popup_cancel;
      Button dialogPopupCancel = (Button) rootView.findViewById(id);
      if (dialogPopupCancel == null) {
        break missingId;
      }

      id = R.id.dialog_popup_device_gif;
      GifImageView dialogPopupDeviceGif = (GifImageView) rootView.findViewById(id);
      if (dialogPopupDeviceGif == null) {
        break missingId;
      }

      id = R.id.dialog_popup_name;
      TextView dialogPopupName = (TextView) rootView.findViewById(id);
      if (dialogPopupName == null) {
        break missingId;
      }

      id = R.id.dialog_popup_set_more;
      Button dialogPopupSetMore = (Button) rootView.findViewById(id);
      if (dialogPopupSetMore == null) {
        break missingId;
      }

      id = R.id.dialog_popup_still_img;
      ImageView dialogPopupStillImg = (ImageView) rootView.findViewById(id);
      if (dialogPopupStillImg == null) {
        break missingId;
      }

      id = R.id.dialog_popup_text_box;
      TextView dialogPopupTextBox = (TextView) rootView.findViewById(id);
      if (dialogPopupTextBox == null) {
        break missingId;
      }

      id = R.id.dialog_popup_text_left;
      TextView dialogPopupTextLeft = (TextView) rootView.findViewById(id);
      if (dialogPopupTextLeft == null) {
        break missingId;
      }

      id = R.id.dialog_popup_text_right;
      TextView dialogPopupTextRight = (TextView) rootView.findViewById(id);
      if (dialogPopupTextRight == null) {
        break missingId;
      }

      id = R.id.dialog_popup_tws_battery_view;
      ConstraintLayout dialogPopupTwsBatteryView = (ConstraintLayout) rootView.findViewById(id);
      if (dialogPopupTwsBatteryView == null) {
        break missingId;
      }

      id = R.id.left_bt;
      View leftBt = rootView.findViewById(id);
      if (leftBt == null) {
        break missingId;
      }

      id = R.id.left_bt_progress;
      ProgressBar leftBtProgress = (ProgressBar) rootView.findViewById(id);
      if (leftBtProgress == null) {
        break missingId;
      }

      id = R.id.left_bt_value;
      TextView leftBtValue = (TextView) rootView.findViewById(id);
      if (leftBtValue == null) {
        break missingId;
      }

      id = R.id.right_bt;
      View rightBt = rootView.findViewById(id);
      if (rightBt == null) {
        break missingId;
      }

      id = R.id.right_bt_progress;
      ProgressBar rightBtProgress = (ProgressBar) rootView.findViewById(id);
      if (rightBtProgress == null) {
        break missingId;
      }

      id = R.id.right_bt_value;
      TextView rightBtValue = (TextView) rootView.findViewById(id);
      if (rightBtValue == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups return non-null views. The root cast requires a
      // ConstraintLayout at the top of the layout.
      return new DialogDesktopPopupViewBinding((ConstraintLayout) rootView, boxBt, boxBtProgress,
          boxBtValue, devBt, devBtProgress, devBtValue, dialogPopupBatteryLayout,
          dialogPopupBatteryView, dialogPopupBoxView, dialogPopupCancel, dialogPopupDeviceGif,
          dialogPopupName, dialogPopupSetMore, dialogPopupStillImg, dialogPopupTextBox,
          dialogPopupTextLeft, dialogPopupTextRight, dialogPopupTwsBatteryView, leftBt,
          leftBtProgress, leftBtValue, rightBt, rightBtProgress, rightBtValue);
    }
    // Resolves the failed id to its package:type/entry name, such as one ending in
    // id/dialog_popup_name. If the id has no name, Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the guarantee that every @NonNull field of a returned binding is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
