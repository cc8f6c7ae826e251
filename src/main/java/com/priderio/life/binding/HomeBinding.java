/*
 * Binds the home_layout view tree, whose root is a ScrollView, to typed fields so that callers can
 * reach each child view without repeating id lookups. A caller either uses inflate, which builds
 * the layout and then hands the root to bind, or calls bind on a tree it already holds. bind looks
 * up every required id in a fixed order and stops at the first id with no view, reporting that id
 * by its resource name. Only when every required lookup succeeds does it build the object through
 * the private constructor. It then fills six more fields without any check, so those may stay
 * null. The object keeps no state beyond these view references.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priderio.life.R;

/**
 * Instances can come only from bind, called directly or through inflate, because the constructor
 * is private. The class is final, so callers see exactly the field set declared here.
 */
public final class HomeBinding {
  /**
   * Root of the bound tree, cast from the View given to bind. It is private and reachable only
   * through getRoot, so no caller can replace it after binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btCIcon;

  @NonNull
  public final ImageView btIcon;

  @NonNull
  public final TextView btModeTv;

  @NonNull
  public final ImageView btRIcon;

  /**
   * Typed as plain View, so any widget class under this id is accepted. Its id, checkBoxCover, is
   * written in camelCase, unlike the snake_case ids used for most other lookups; renaming it in
   * the layout means changing the lookup in bind too.
   */
  @NonNull
  public final View checkBoxCover;

  @NonNull
  public final ImageView checkPermissionBtnClose;

  @NonNull
  public final ConstraintLayout clickToCheckOverlay;

  @NonNull
  public final FrameLayout clickToCheckPermission;

  /**
   * An ImageView, not a CheckBox, so it carries no checked state of its own. The CheckBox-typed
   * fields in this class are musicMode, sleepModeCb, sleepModusCb and sleepMonitorCb.
   */
  @NonNull
  public final ImageView gameModeCb;

  @NonNull
  public final TextView gameModeTv;

  @NonNull
  public final FrameLayout goConnectBtn;

  @NonNull
  public final ConstraintLayout headsetDesc;

  @NonNull
  public final ConstraintLayout headsetLBattery;

  @NonNull
  public final TextView headsetName;

  @NonNull
  public final ConstraintLayout headsetTwsCBattery;

  @NonNull
  public final ConstraintLayout headsetTwsRBattery;

  @NonNull
  public final FrameLayout highDefinitionMode;

  @NonNull
  public final ImageView highDefinitionModeCb;

  @NonNull
  public final TextView highDefinitionModeTv;

  /**
   * lBattery is a TextView paired by prefix with the ProgressBar lProgress below. The same
   * text-plus-progress pattern repeats at the end of the field list with twsCBattery/twsCProgress
   * and twsRBattery/twsRProgress.
   */
  @NonNull
  public final TextView lBattery;

  @NonNull
  public final ProgressBar lProgress;

  @NonNull
  public final TextView ldacTips;

  /**
   * The field keeps the spelling of its id, R.id.loundness. Renaming only the field leaves the
   * lookup unchanged; renaming the id in the layout also requires updating the matching lookup in
   * bind.
   */
  @NonNull
  public final FrameLayout loundness;

  @NonNull
  public final FrameLayout majorEq;

  /**
   * Bound from id music_mode. It is one of the four CheckBox fields, so a view of any other class
   * under that id fails the cast in bind.
   */
  @NonNull
  public final CheckBox musicMode;

  /**
   * The five TextViews noiseReductionAdaption and noiseReductionAnc1 to noiseReductionAnc4 have
   * five separate ids, and bind requires each one. A layout that drops any of them makes bind
   * throw.
   */
  @NonNull
  public final TextView noiseReductionAdaption;

  @NonNull
  public final TextView noiseReductionAnc1;

  @NonNull
  public final TextView noiseReductionAnc2;

  @NonNull
  public final TextView noiseReductionAnc3;

  @NonNull
  public final TextView noiseReductionAnc4;

  @NonNull
  public final ConstraintLayout noiseReductionCheckboxesLayout;

  @NonNull
  public final FrameLayout onemore3dAudio;

  @NonNull
  public final ImageView onemore3dAudioCb;

  @NonNull
  public final TextView onemore3dAudioTv;

  @NonNull
  public final FrameLayout onemoreAuto;

  @NonNull
  public final TextView onemoreAutoStates;

  @NonNull
  public final TextView onemoreAutoText;

  @NonNull
  public final FrameLayout onemoreBtModeSetting;

  @NonNull
  public final FrameLayout onemoreEq;

  @NonNull
  public final TextView onemoreEqCurrent;

  @NonNull
  public final FrameLayout onemoreGameMode;

  @NonNull
  public final FrameLayout onemoreGuide;

  @NonNull
  public final ImageView onemoreHeadsetImg;

  @NonNull
  public final FrameLayout onemoreLocalPlay;

  @NonNull
  public final FrameLayout onemoreMusicFestival;

  @NonNull
  public final FrameLayout onemoreMusics;

  @NonNull
  public final FrameLayout onemoreOperateSet;

  @NonNull
  public final FrameLayout onemoreOta;

  @NonNull
  public final ConstraintLayout onemoreReductionCheckboxParent;

  @NonNull
  public final ConstraintLayout onemoreReductionParent;

  @NonNull
  public final TextView onemoreReductionTitle;

  @NonNull
  public final ConstraintLayout onemoreSleepMode;

  @NonNull
  public final FrameLayout onemoreSleepModus;

  @NonNull
  public final FrameLayout onemoreSleepMonitor;

  @NonNull
  public final FrameLayout onemoreSleepbeans;

  @NonNull
  public final TextView onemoreSoundIdStatus;

  @NonNull
  public final TextView openBtn;

  @NonNull
  public final TextView openTips;

  @NonNull
  public final ImageView otaHasNewversion;

  @NonNull
  public final TextView otaNewVersion;

  @NonNull
  public final ConstraintLayout passthroughCheckboxesLayout;

  @NonNull
  public final TextView passthroughMild;

  @NonNull
  public final TextView passthroughVoice;

  @NonNull
  public final ImageView popViewAdaption;

  @NonNull
  public final TextView popViewAdaptionTv;

  @NonNull
  public final ImageView popViewMiddle;

  @NonNull
  public final TextView popViewMiddleTv;

  /**
   * popViewParent is a ConstraintLayout. The four LinearLayout fields below it share the
   * popViewParent prefix and are followed by suffix-matched ImageView and TextView fields
   * (Adaption, Middle, Strong, Wnr). Each of these is a separate required id.
   */
  @NonNull
  public final ConstraintLayout popViewParent;

  @NonNull
  public final LinearLayout popViewParentAdaption;

  @NonNull
  public final LinearLayout popViewParentMiddle;

  @NonNull
  public final LinearLayout popViewParentStrong;

  @NonNull
  public final LinearLayout popViewParentWnr;

  @NonNull
  public final ImageView popViewStrong;

  @NonNull
  public final TextView popViewStrongTv;

  @NonNull
  public final ImageView popViewWnr;

  @NonNull
  public final TextView popViewWnrTv;

  /**
   * reductionClose, reductionClose1 and reductionCloseEs603 are three distinct ids, each with its
   * own TextView partner ending in Tv, Tv1 or TvEs603. All six are required, so removing one from
   * the layout breaks bind.
   */
  @NonNull
  public final ImageView reductionClose;

  @NonNull
  public final ImageView reductionClose1;

  @NonNull
  public final ImageView reductionCloseEs603;

  @NonNull
  public final TextView reductionCloseTv;

  @NonNull
  public final TextView reductionCloseTv1;

  @NonNull
  public final TextView reductionCloseTvEs603;

  @NonNull
  public final ImageView reductionMild;

  @NonNull
  public final TextView reductionMildTv;

  @NonNull
  public final ImageView reductionPassthrough;

  @NonNull
  public final ImageView reductionPassthrough1;

  @NonNull
  public final TextView reductionPassthroughTv;

  @NonNull
  public final TextView reductionPassthroughTv1;

  @NonNull
  public final ImageView reductionStrong;

  @NonNull
  public final ImageView reductionStrong1;

  @NonNull
  public final TextView reductionStrongTv;

  @NonNull
  public final TextView reductionStrongTv1;

  @NonNull
  public final ImageView reductionWnr;

  @NonNull
  public final TextView reductionWnrTv;

  /**
   * Bound from id sleep_mode, not sleep_mode_cb. Its neighbours sleepModusCb and sleepMonitorCb do
   * use ids ending in _cb, so the field name is not a reliable guide to the id here.
   */
  @NonNull
  public final CheckBox sleepModeCb;

  @NonNull
  public final TextView sleepModeTitle;

  @NonNull
  public final CheckBox sleepModusCb;

  @NonNull
  public final TextView sleepModusTv;

  @NonNull
  public final CheckBox sleepMonitorCb;

  @NonNull
  public final TextView sleepMonitorTv;

  @NonNull
  public final TextView sleepMusicTitle;

  @NonNull
  public final TextView sleepSongsTitle;

  @NonNull
  public final FrameLayout soundId;

  @NonNull
  public final TextView totalOnemoreReductionTitle;

  @NonNull
  public final TextView tvBatLeft;

  @NonNull
  public final TextView twsCBattery;

  @NonNull
  public final ProgressBar twsCProgress;

  @NonNull
  public final TextView twsRBattery;

  @NonNull
  public final ProgressBar twsRProgress;

  /**
   * Unlike the fields above, this field and the five below are not final, carry no annotation and
   * are assigned after construction without a null check. Each holds null when the bound tree has
   * no view with its id. Any code holding the binding can also reassign them, so callers must test
   * them before use.
   */
  public View extraEntry;

  public View modeSwitch;

  /**
   * Bound from id permission_layout. The required clickToCheckPermission, clickToCheckOverlay and
   * checkPermissionBtnClose fields are looked up separately, so this field may be null even when
   * those are set.
   */
  public View permissionLayout;

  public View reductionLayoutAdaptive;

  /**
   * Bound from id headset_tws_battery. This is a different id from the required
   * headset_tws_c_battery and headset_tws_r_battery, so this field can be null while those two are
   * present.
   */
  public View headsetTwsBattery;

  public View operateCover;

  /**
   * Takes the root plus one argument per required field, in the same order as the field
   * declarations. Many neighbouring parameters share a type. Swapping two such arguments still
   * compiles but silently crosses the references, so the call in bind must keep this exact order.
   */
  private HomeBinding(@NonNull ScrollView rootView, @NonNull ImageView btCIcon,
      @NonNull ImageView btIcon, @NonNull TextView btModeTv, @NonNull ImageView btRIcon,
      @NonNull View checkBoxCover, @NonNull ImageView checkPermissionBtnClose,
      @NonNull ConstraintLayout clickToCheckOverlay, @NonNull FrameLayout clickToCheckPermission,
      @NonNull ImageView gameModeCb, @NonNull TextView gameModeTv,
      @NonNull FrameLayout goConnectBtn, @NonNull ConstraintLayout headsetDesc,
      @NonNull ConstraintLayout headsetLBattery, @NonNull TextView headsetName,
      @NonNull ConstraintLayout headsetTwsCBattery, @NonNull ConstraintLayout headsetTwsRBattery,
      @NonNull FrameLayout highDefinitionMode, @NonNull ImageView highDefinitionModeCb,
      @NonNull TextView highDefinitionModeTv, @NonNull TextView lBattery,
      @NonNull ProgressBar lProgress, @NonNull TextView ldacTips, @NonNull FrameLayout loundness,
      @NonNull FrameLayout majorEq, @NonNull CheckBox musicMode,
      @NonNull TextView noiseReductionAdaption, @NonNull TextView noiseReductionAnc1,
      @NonNull TextView noiseReductionAnc2, @NonNull TextView noiseReductionAnc3,
      @NonNull TextView noiseReductionAnc4,
      @NonNull ConstraintLayout noiseReductionCheckboxesLayout,
      @NonNull FrameLayout onemore3dAudio, @NonNull ImageView onemore3dAudioCb,
      @NonNull TextView onemore3dAudioTv, @NonNull FrameLayout onemoreAuto,
      @NonNull TextView onemoreAutoStates, @NonNull TextView onemoreAutoText,
      @NonNull FrameLayout onemoreBtModeSetting, @NonNull FrameLayout onemoreEq,
      @NonNull TextView onemoreEqCurrent, @NonNull FrameLayout onemoreGameMode,
      @NonNull FrameLayout onemoreGuide, @NonNull ImageView onemoreHeadsetImg,
      @NonNull FrameLayout onemoreLocalPlay, @NonNull FrameLayout onemoreMusicFestival,
      @NonNull FrameLayout onemoreMusics, @NonNull FrameLayout onemoreOperateSet,
      @NonNull FrameLayout onemoreOta,
      @NonNull ConstraintLayout onemoreReductionCheckboxParent,
      @NonNull ConstraintLayout onemoreReductionParent, @NonNull TextView onemoreReductionTitle,
      @NonNull ConstraintLayout onemoreSleepMode, @NonNull FrameLayout onemoreSleepModus,
      @NonNull FrameLayout onemoreSleepMonitor, @NonNull FrameLayout onemoreSleepbeans,
      @NonNull TextView onemoreSoundIdStatus, @NonNull TextView openBtn, @NonNull TextView openTips,
      @NonNull ImageView otaHasNewversion, @NonNull TextView otaNewVersion,
      @NonNull ConstraintLayout passthroughCheckboxesLayout, @NonNull TextView passthroughMild,
      @NonNull TextView passthroughVoice, @NonNull ImageView popViewAdaption,
      @NonNull TextView popViewAdaptionTv, @NonNull ImageView popViewMiddle,
      @NonNull TextView popViewMiddleTv, @NonNull ConstraintLayout popViewParent,
      @NonNull LinearLayout popViewParentAdaption, @NonNull LinearLayout popViewParentMiddle,
      @NonNull LinearLayout popViewParentStrong, @NonNull LinearLayout popViewParentWnr,
      @NonNull ImageView popViewStrong, @NonNull TextView popViewStrongTv,
      @NonNull ImageView popViewWnr, @NonNull TextView popViewWnrTv,
      @NonNull ImageView reductionClose, @NonNull ImageView reductionClose1,
      @NonNull ImageView reductionCloseEs603, @NonNull TextView reductionCloseTv,
      @NonNull TextView reductionCloseTv1, @NonNull TextView reductionCloseTvEs603,
      @NonNull ImageView reductionMild, @NonNull TextView reductionMildTv,
      @NonNull ImageView reductionPassthrough, @NonNull ImageView reductionPassthrough1,
      @NonNull TextView reductionPassthroughTv, @NonNull TextView reductionPassthroughTv1,
      @NonNull ImageView reductionStrong, @NonNull ImageView reductionStrong1,
      @NonNull TextView reductionStrongTv, @NonNull TextView reductionStrongTv1,
      @NonNull ImageView reductionWnr, @NonNull TextView reductionWnrTv,
      @NonNull CheckBox sleepModeCb, @NonNull TextView sleepModeTitle,
      @NonNull CheckBox sleepModusCb, @NonNull TextView sleepModusTv,
      @NonNull CheckBox sleepMonitorCb, @NonNull TextView sleepMonitorTv,
      @NonNull TextView sleepMusicTitle, @NonNull TextView sleepSongsTitle,
      @NonNull FrameLayout soundId, @NonNull TextView totalOnemoreReductionTitle,
      @NonNull TextView tvBatLeft, @NonNull TextView twsCBattery, @NonNull ProgressBar twsCProgress,
      @NonNull TextView twsRBattery, @NonNull ProgressBar twsRProgress) {
    // Stores each argument as given, with no checks here. The @NonNull promise on the fields holds
    // because bind rejects every null before it reaches this constructor.
    this.rootView = rootView;
    this.btCIcon = btCIcon;
    this.btIcon = btIcon;
    this.btModeTv = btModeTv;
    this.btRIcon = btRIcon;
    this.checkBoxCover = checkBoxCover;
    this.checkPermissionBtnClose = checkPermissionBtnClose;
    this.clickToCheckOverlay = clickToCheckOverlay;
    this.clickToCheckPermission = clickToCheckPermission;
    this.gameModeCb = gameModeCb;
    this.gameModeTv = gameModeTv;
    this.goConnectBtn = goConnectBtn;
    this.headsetDesc = headsetDesc;
    this.headsetLBattery = headsetLBattery;
    this.headsetName = headsetName;
    this.headsetTwsCBattery = headsetTwsCBattery;
    this.headsetTwsRBattery = headsetTwsRBattery;
    this.highDefinitionMode = highDefinitionMode;
    this.highDefinitionModeCb = highDefinitionModeCb;
    this.highDefinitionModeTv = highDefinitionModeTv;
    this.lBattery = lBattery;
    this.lProgress = lProgress;
    this.ldacTips = ldacTips;
    this.loundness = loundness;
    this.majorEq = majorEq;
    this.musicMode = musicMode;
    this.noiseReductionAdaption = noiseReductionAdaption;
    this.noiseReductionAnc1 = noiseReductionAnc1;
    this.noiseReductionAnc2 = noiseReductionAnc2;
    this.noiseReductionAnc3 = noiseReductionAnc3;
    this.noiseReductionAnc4 = noiseReductionAnc4;
    this.noiseReductionCheckboxesLayout = noiseReductionCheckboxesLayout;
    this.onemore3dAudio = onemore3dAudio;
    this.onemore3dAudioCb = onemore3dAudioCb;
    this.onemore3dAudioTv = onemore3dAudioTv;
    this.onemoreAuto = onemoreAuto;
    this.onemoreAutoStates = onemoreAutoStates;
    this.onemoreAutoText = onemoreAutoText;
    this.onemoreBtModeSetting = onemoreBtModeSetting;
    this.onemoreEq = onemoreEq;
    this.onemoreEqCurrent = onemoreEqCurrent;
    this.onemoreGameMode = onemoreGameMode;
    this.onemoreGuide = onemoreGuide;
    this.onemoreHeadsetImg = onemoreHeadsetImg;
    this.onemoreLocalPlay = onemoreLocalPlay;
    this.onemoreMusicFestival = onemoreMusicFestival;
    this.onemoreMusics = onemoreMusics;
    this.onemoreOperateSet = onemoreOperateSet;
    this.onemoreOta = onemoreOta;
    this.onemoreReductionCheckboxParent = onemoreReductionCheckboxParent;
    this.onemoreReductionParent = onemoreReductionParent;
    this.onemoreReductionTitle = onemoreReductionTitle;
    this.onemoreSleepMode = onemoreSleepMode;
    this.onemoreSleepModus = onemoreSleepModus;
    this.onemoreSleepMonitor = onemoreSleepMonitor;
    this.onemoreSleepbeans = onemoreSleepbeans;
    this.onemoreSoundIdStatus = onemoreSoundIdStatus;
    this.openBtn = openBtn;
    this.openTips = openTips;
    this.otaHasNewversion = otaHasNewversion;
    this.otaNewVersion = otaNewVersion;
    this.passthroughCheckboxesLayout = passthroughCheckboxesLayout;
    this.passthroughMild = passthroughMild;
    this.passthroughVoice = passthroughVoice;
    this.popViewAdaption = popViewAdaption;
    this.popViewAdaptionTv = popViewAdaptionTv;
    this.popViewMiddle = popViewMiddle;
    this.popViewMiddleTv = popViewMiddleTv;
    this.popViewParent = popViewParent;
    this.popViewParentAdaption = popViewParentAdaption;
    this.popViewParentMiddle = popViewParentMiddle;
    this.popViewParentStrong = popViewParentStrong;
    this.popViewParentWnr = popViewParentWnr;
    this.popViewStrong = popViewStrong;
    this.popViewStrongTv = popViewStrongTv;
    this.popViewWnr = popViewWnr;
    this.popViewWnrTv = popViewWnrTv;
    this.reductionClose = reductionClose;
    this.reductionClose1 = reductionClose1;
    this.reductionCloseEs603 = reductionCloseEs603;
    this.reductionCloseTv = reductionCloseTv;
    this.reductionCloseTv1 = reductionCloseTv1;
    this.reductionCloseTvEs603 = reductionCloseTvEs603;
    this.reductionMild = reductionMild;
    this.reductionMildTv = reductionMildTv;
    this.reductionPassthrough = reductionPassthrough;
    this.reductionPassthrough1 = reductionPassthrough1;
    this.reductionPassthroughTv = reductionPassthroughTv;
    this.reductionPassthroughTv1 = reductionPassthroughTv1;
    this.reductionStrong = reductionStrong;
    this.reductionStrong1 = reductionStrong1;
    this.reductionStrongTv = reductionStrongTv;
    this.reductionStrongTv1 = reductionStrongTv1;
    this.reductionWnr = reductionWnr;
    this.reductionWnrTv = reductionWnrTv;
    this.sleepModeCb = sleepModeCb;
    this.sleepModeTitle = sleepModeTitle;
    this.sleepModusCb = sleepModusCb;
    this.sleepModusTv = sleepModusTv;
    this.sleepMonitorCb = sleepMonitorCb;
    this.sleepMonitorTv = sleepMonitorTv;
    this.sleepMusicTitle = sleepMusicTitle;
    this.sleepSongsTitle = sleepSongsTitle;
    this.soundId = soundId;
    this.totalOnemoreReductionTitle = totalOnemoreReductionTitle;
    this.tvBatLeft = tvBatLeft;
    this.twsCBattery = twsCBattery;
    this.twsCProgress = twsCProgress;
    this.twsRBattery = twsRBattery;
    this.twsRProgress = twsRProgress;
  }

  /**
   * Returns the same ScrollView on every call: the root that inflate created, or the view passed
   * to bind.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * parent gives the inflated root its layout parameters even when it is not attached. When
   * attachToParent is true, parent must be non-null, because the code calls parent.addView on it
   * directly.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed to false so that LayoutInflater returns the layout root itself. With
    // true it would return parent instead, which bind cannot use as the root because it must be
    // the ScrollView of home_layout.
    View root = inflater.inflate(R.layout.home_layout, parent, false);
    // Attaching is done here after inflation. addView appends the root as parent's last child,
    // using the layout parameters produced during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required id is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. The cast happens only at construction, after all required
   * lookups have passed, so a wrong root class surfaces as a ClassCastException rather than a
   * missing-id error. Lookups call findViewById on rootView, which searches rootView and its
   * descendants and returns null when no view in that tree has the id.
   */
  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, the code after the block can
    // still read which id failed.
    int id;
    // The labelled block gives all failures a single exit. Each lookup sets id, searches, and
    // breaks to the label on null, which skips every later lookup. As a result, only the first
    // missing id in this order is reported, even when several are missing.
    missingId: {
      // Setting id before each search keeps the error message correct. A new lookup added without
      // its own id assignment would report the previous id instead of its own.
      id = R.id.bt_c_icon;
      // findViewById is generic, so assigning its result to an ImageView local inserts a cast. A
      // view of another class under this id fails here with ClassCastException, not with the
      // missing-id message.
      ImageView btCIcon = rootView.findViewById(id);
      if (btCIcon == null) {
        break missingId;
      }

      id = R.id.bt_icon;
      ImageView btIcon = rootView.findViewById(id);
      if (btIcon == null) {
        break missingId;
      }

      id = R.id.bt_mode_tv;
      TextView btModeTv = rootView.findViewById(id);
      if (btModeTv == null) {
        break missingId;
      }

      id = R.id.bt_r_icon;
      ImageView btRIcon = rootView.findViewById(id);
      if (btRIcon == null) {
        break missingId;
      }

      id = R.id.checkBoxCover;
      // A View local, so any widget class under checkBoxCover passes. Only absence triggers the
      // break.
      View checkBoxCover = rootView.findViewById(id);
      if (checkBoxCover == null) {
        break missingId;
      }

      id = R.id.check_permission_btn_close;
      ImageView checkPermissionBtnClose = rootView.findViewById(id);
      if (checkPermissionBtnClose == null) {
        break missingId;
      }

      id = R.id.click_to_check_overlay;
      // The declared local type must match the field and constructor parameter. Changing the
      // widget class in the layout means changing the field, the constructor parameter and this
      // local together.
      ConstraintLayout clickToCheckOverlay = rootView.findViewById(id);
      if (clickToCheckOverlay == null) {
        break missingId;
      }

      id = R.id.click_to_check_permission;
      FrameLayout clickToCheckPermission = rootView.findViewById(id);
      if (clickToCheckPermission == null) {
        break missingId;
      }

      id = R.id.game_mode_cb;
      ImageView gameModeCb = rootView.findViewById(id);
      if (gameModeCb == null) {
        break missingId;
      }

      id = R.id.game_mode_tv;
      TextView gameModeTv = rootView.findViewById(id);
      if (gameModeTv == null) {
        break missingId;
      }

      id = R.id.go_connect_btn;
      FrameLayout goConnectBtn = rootView.findViewById(id);
      if (goConnectBtn == null) {
        break missingId;
      }

      id = R.id.headset_desc;
      ConstraintLayout headsetDesc = rootView.findViewById(id);
      if (headsetDesc == null) {
        break missingId;
      }

      id = R.id.headset_l_battery;
      // headset_l_battery is required even though the matching tws C and R containers are looked
      // up separately. Each of the three can fail on its own.
      ConstraintLayout headsetLBattery = rootView.findViewById(id);
      if (headsetLBattery == null) {
        break missingId;
      }

      id = R.id.headset_name;
      TextView headsetName = rootView.findViewById(id);
      if (headsetName == null) {
        break missingId;
      }

      id = R.id.headset_tws_c_battery;
      ConstraintLayout headsetTwsCBattery = rootView.findViewById(id);
      if (headsetTwsCBattery == null) {
        break missingId;
      }

      id = R.id.headset_tws_r_battery;
      ConstraintLayout headsetTwsRBattery = rootView.findViewById(id);
      if (headsetTwsRBattery == null) {
        break missingId;
      }

      id = R.id.high_definition_mode;
      FrameLayout highDefinitionMode = rootView.findViewById(id);
      if (highDefinitionMode == null) {
        break missingId;
      }

      id = R.id.high_definition_mode_cb;
      ImageView highDefinitionModeCb = rootView.findViewById(id);
      if (highDefinitionModeCb == null) {
        break missingId;
      }

      id = R.id.high_definition_mode_tv;
      TextView highDefinitionModeTv = rootView.findViewById(id);
      if (highDefinitionModeTv == null) {
        break missingId;
      }

      id = R.id.l_battery;
      TextView lBattery = rootView.findViewById(id);
      if (lBattery == null) {
        break missingId;
      }

      id = R.id.l_progress;
      // Worked example: if the tree lacks l_progress, the first twenty lookups (bt_c_icon through
      // l_battery) succeed. id then holds R.id.l_progress, the break skips the remaining 88
      // lookups and the constructor, and the message reports the resource name ending in
      // id/l_progress.
      ProgressBar lProgress = rootView.findViewById(id);
      if (lProgress == null) {
        break missingId;
      }

      id = R.id.ldac_tips;
      TextView ldacTips = rootView.findViewById(id);
      if (ldacTips == null) {
        break missingId;
      }

      id = R.id.loundness;
      FrameLayout loundness = rootView.findViewById(id);
      if (loundness == null) {
        break missingId;
      }

      id = R.id.major_eq;
      FrameLayout majorEq = rootView.findViewById(id);
      if (majorEq == null) {
        break missingId;
      }

      id = R.id.music_mode;
      // CheckBox local for id music_mode. The local, field and parameter types must agree, or the
      // constructor call below will not compile.
      CheckBox musicMode = rootView.findViewById(id);
      if (musicMode == null) {
        break missingId;
      }

      id = R.id.noise_reduction_adaption;
      TextView noiseReductionAdaption = rootView.findViewById(id);
      if (noiseReductionAdaption == null) {
        break missingId;
      }

      id = R.id.noise_reduction_anc1;
      TextView noiseReductionAnc1 = rootView.findViewById(id);
      if (noiseReductionAnc1 == null) {
        break missingId;
      }

      id = R.id.noise_reduction_anc2;
      TextView noiseReductionAnc2 = rootView.findViewById(id);
      if (noiseReductionAnc2 == null) {
        break missingId;
      }

      id = R.id.noise_reduction_anc3;
      TextView noiseReductionAnc3 = rootView.findViewById(id);
      if (noiseReductionAnc3 == null) {
        break missingId;
      }

      id = R.id.noise_reduction_anc4;
      TextView noiseReductionAnc4 = rootView.findViewById(id);
      if (noiseReductionAnc4 == null) {
        break missingId;
      }

      id = R.id.noise_reduction_checkboxes_layout;
      // Several container ids (noise_reduction_checkboxes_layout, passthrough_checkboxes_layout,
      // onemore_reduction_checkbox_parent) are checked alongside their children. A missing
      // container is reported on its own even if its children would also be absent.
      ConstraintLayout noiseReductionCheckboxesLayout = rootView.findViewById(id);
      if (noiseReductionCheckboxesLayout == null) {
        break missingId;
      }

      id = R.id.onemore_3d_audio;
      FrameLayout onemore3dAudio = rootView.findViewById(id);
      if (onemore3dAudio == null) {
        break missingId;
      }

      id = R.id.onemore_3d_audio_cb;
      ImageView onemore3dAudioCb = rootView.findViewById(id);
      if (onemore3dAudioCb == null) {
        break missingId;
      }

      id = R.id.onemore_3d_audio_tv;
      TextView onemore3dAudioTv = rootView.findViewById(id);
      if (onemore3dAudioTv == null) {
        break missingId;
      }

      id = R.id.onemore_auto;
      FrameLayout onemoreAuto = rootView.findViewById(id);
      if (onemoreAuto == null) {
        break missingId;
      }

      id = R.id.onemore_auto_states;
      TextView onemoreAutoStates = rootView.findViewById(id);
      if (onemoreAutoStates == null) {
        break missingId;
      }

      id = R.id.onemore_auto_text;
      TextView onemoreAutoText = rootView.findViewById(id);
      if (onemoreAutoText == null) {
        break missingId;
      }

      id = R.id.onemore_bt_mode_setting;
      FrameLayout onemoreBtModeSetting = rootView.findViewById(id);
      if (onemoreBtModeSetting == null) {
        break missingId;
      }

      id = R.id.onemore_eq;
      FrameLayout onemoreEq = rootView.findViewById(id);
      if (onemoreEq == null) {
        break missingId;
      }

      id = R.id.onemore_eq_current;
      TextView onemoreEqCurrent = rootView.findViewById(id);
      if (onemoreEqCurrent == null) {
        break missingId;
      }

      id = R.id.onemore_game_mode;
      FrameLayout onemoreGameMode = rootView.findViewById(id);
      if (onemoreGameMode == null) {
        break missingId;
      }

      id = R.id.onemore_guide;
      FrameLayout onemoreGuide = rootView.findViewById(id);
      if (onemoreGuide == null) {
        break missingId;
      }

      id = R.id.onemore_headset_img;
      ImageView onemoreHeadsetImg = rootView.findViewById(id);
      if (onemoreHeadsetImg == null) {
        break missingId;
      }

      id = R.id.onemore_local_play;
      FrameLayout onemoreLocalPlay = rootView.findViewById(id);
      if (onemoreLocalPlay == null) {
        break missingId;
      }

      id = R.id.onemore_music_festival;
      FrameLayout onemoreMusicFestival = rootView.findViewById(id);
      if (onemoreMusicFestival == null) {
        break missingId;
      }

      id = R.id.onemore_musics;
      FrameLayout onemoreMusics = rootView.findViewById(id);
      if (onemoreMusics == null) {
        break missingId;
      }

      id = R.id.onemore_operate_set;
      FrameLayout onemoreOperateSet = rootView.findViewById(id);
      if (onemoreOperateSet == null) {
        break missingId;
      }

      id = R.id.onemore_ota;
      FrameLayout onemoreOta = rootView.findViewById(id);
      if (onemoreOta == null) {
        break missingId;
      }

      id = R.id.onemore_reduction_checkbox_parent;
      // onemore_reduction_checkbox_parent and onemore_reduction_parent are separate required ids,
      // looked up in declaration order, so the checkbox parent is reported first if both are
      // missing.
      ConstraintLayout onemoreReductionCheckboxParent = rootView.findViewById(id);
      if (onemoreReductionCheckboxParent == null) {
        break missingId;
      }

      id = R.id.onemore_reduction_parent;
      ConstraintLayout onemoreReductionParent = rootView.findViewById(id);
      if (onemoreReductionParent == null) {
        break missingId;
      }

      id = R.id.onemore_reduction_title;
      TextView onemoreReductionTitle = rootView.findViewById(id);
      if (onemoreReductionTitle == null) {
        break missingId;
      }

      id = R.id.onemore_sleep_mode;
      ConstraintLayout onemoreSleepMode = rootView.findViewById(id);
      if (onemoreSleepMode == null) {
        break missingId;
      }

      id = R.id.onemore_sleep_modus;
      FrameLayout onemoreSleepModus = rootView.findViewById(id);
      if (onemoreSleepModus == null) {
        break missingId;
      }

      id = R.id.onemore_sleep_monitor;
      FrameLayout onemoreSleepMonitor = rootView.findViewById(id);
      if (onemoreSleepMonitor == null) {
        break missingId;
      }

      id = R.id.onemore_sleepbeans;
      FrameLayout onemoreSleepbeans = rootView.findViewById(id);
      if (onemoreSleepbeans == null) {
        break missingId;
      }

      id = R.id.onemore_sound_id_status;
      TextView onemoreSoundIdStatus = rootView.findViewById(id);
      if (onemoreSoundIdStatus == null) {
        break missingId;
      }

      id = R.id.open_btn;
      TextView openBtn = rootView.findViewById(id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.open_tips;
      TextView openTips = rootView.findViewById(id);
      if (openTips == null) {
        break missingId;
      }

      id = R.id.ota_has_newversion;
      ImageView otaHasNewversion = rootView.findViewById(id);
      if (otaHasNewversion == null) {
        break missingId;
      }

      id = R.id.ota_new_version;
      TextView otaNewVersion = rootView.findViewById(id);
      if (otaNewVersion == null) {
        break missingId;
      }

      id = R.id.passthrough_checkboxes_layout;
      ConstraintLayout passthroughCheckboxesLayout = rootView.findViewById(id);
      if (passthroughCheckboxesLayout == null) {
        break missingId;
      }

      id = R.id.passthrough_mild;
      TextView passthroughMild = rootView.findViewById(id);
      if (passthroughMild == null) {
        break missingId;
      }

      id = R.id.passthrough_voice;
      TextView passthroughVoice = rootView.findViewById(id);
      if (passthroughVoice == null) {
        break missingId;
      }

      id = R.id.pop_view_adaption;
      ImageView popViewAdaption = rootView.findViewById(id);
      if (popViewAdaption == null) {
        break missingId;
      }

      id = R.id.pop_view_adaption_tv;
      TextView popViewAdaptionTv = rootView.findViewById(id);
      if (popViewAdaptionTv == null) {
        break missingId;
      }

      id = R.id.pop_view_middle;
      ImageView popViewMiddle = rootView.findViewById(id);
      if (popViewMiddle == null) {
        break missingId;
      }

      id = R.id.pop_view_middle_tv;
      TextView popViewMiddleTv = rootView.findViewById(id);
      if (popViewMiddleTv == null) {
        break missingId;
      }

      id = R.id.pop_view_parent;
      // popViewParent is searched from rootView like every other view, not from its own subtree,
      // so its four LinearLayout children below are found anywhere in the tree.
      ConstraintLayout popViewParent = rootView.findViewById(id);
      if (popViewParent == null) {
        break missingId;
      }

      id = R.id.pop_view_parent_adaption;
      LinearLayout popViewParentAdaption = rootView.findViewById(id);
      if (popViewParentAdaption == null) {
        break missingId;
      }

      id = R.id.pop_view_parent_middle;
      LinearLayout popViewParentMiddle = rootView.findViewById(id);
      if (popViewParentMiddle == null) {
        break missingId;
      }

      id = R.id.pop_view_parent_strong;
      LinearLayout popViewParentStrong = rootView.findViewById(id);
      if (popViewParentStrong == null) {
        break missingId;
      }

      id = R.id.pop_view_parent_wnr;
      LinearLayout popViewParentWnr = rootView.findViewById(id);
      if (popViewParentWnr == null) {
        break missingId;
      }

      id = R.id.pop_view_strong;
      ImageView popViewStrong = rootView.findViewById(id);
      if (popViewStrong == null) {
        break missingId;
      }

      id = R.id.pop_view_strong_tv;
      TextView popViewStrongTv = rootView.findViewById(id);
      if (popViewStrongTv == null) {
        break missingId;
      }

      id = R.id.pop_view_wnr;
      ImageView popViewWnr = rootView.findViewById(id);
      if (popViewWnr == null) {
        break missingId;
      }

      id = R.id.pop_view_wnr_tv;
      TextView popViewWnrTv = rootView.findViewById(id);
      if (popViewWnrTv == null) {
        break missingId;
      }

      id = R.id.reduction_close;
      ImageView reductionClose = rootView.findViewById(id);
      if (reductionClose == null) {
        break missingId;
      }

      id = R.id.reduction_close1;
      ImageView reductionClose1 = rootView.findViewById(id);
      if (reductionClose1 == null) {
        break missingId;
      }

      id = R.id.reduction_close_es603;
      // The Es603 suffix is part of the id name, reduction_close_es603, and is used here as
      // written. Its TextView partner uses reduction_close_tv_es603.
      ImageView reductionCloseEs603 = rootView.findViewById(id);
      if (reductionCloseEs603 == null) {
        break missingId;
      }

      id = R.id.reduction_close_tv;
      TextView reductionCloseTv = rootView.findViewById(id);
      if (reductionCloseTv == null) {
        break missingId;
      }

      id = R.id.reduction_close_tv1;
      TextView reductionCloseTv1 = rootView.findViewById(id);
      if (reductionCloseTv1 == null) {
        break missingId;
      }

      id = R.id.reduction_close_tv_es603;
      TextView reductionCloseTvEs603 = rootView.findViewById(id);
      if (reductionCloseTvEs603 == null) {
        break missingId;
      }

      id = R.id.reduction_mild;
      ImageView reductionMild = rootView.findViewById(id);
      if (reductionMild == null) {
        break missingId;
      }

      id = R.id.reduction_mild_tv;
      TextView reductionMildTv = rootView.findViewById(id);
      if (reductionMildTv == null) {
        break missingId;
      }

      id = R.id.reduction_passthrough;
      ImageView reductionPassthrough = rootView.findViewById(id);
      if (reductionPassthrough == null) {
        break missingId;
      }

      id = R.id.reduction_passthrough1;
      ImageView reductionPassthrough1 = rootView.findViewById(id);
      if (reductionPassthrough1 == null) {
        break missingId;
      }

      id = R.id.reduction_passthrough_tv;
      TextView reductionPassthroughTv = rootView.findViewById(id);
      if (reductionPassthroughTv == null) {
        break missingId;
      }

      id = R.id.reduction_passthrough_tv1;
      TextView reductionPassthroughTv1 = rootView.findViewById(id);
      if (reductionPassthroughTv1 == null) {
        break missingId;
      }

      id = R.id.reduction_strong;
      ImageView reductionStrong = rootView.findViewById(id);
      if (reductionStrong == null) {
        break missingId;
      }

      id = R.id.reduction_strong1;
      ImageView reductionStrong1 = rootView.findViewById(id);
      if (reductionStrong1 == null) {
        break missingId;
      }

      id = R.id.reduction_strong_tv;
      TextView reductionStrongTv = rootView.findViewById(id);
      if (reductionStrongTv == null) {
        break missingId;
      }

      id = R.id.reduction_strong_tv1;
      TextView reductionStrongTv1 = rootView.findViewById(id);
      if (reductionStrongTv1 == null) {
        break missingId;
      }

      id = R.id.reduction_wnr;
      ImageView reductionWnr = rootView.findViewById(id);
      if (reductionWnr == null) {
        break missingId;
      }

      id = R.id.reduction_wnr_tv;
      TextView reductionWnrTv = rootView.findViewById(id);
      if (reductionWnrTv == null) {
        break missingId;
      }

      id = R.id.sleep_mode;
      // The id here is sleep_mode, while the local and field are named sleepModeCb. Searching for
      // sleep_mode_cb would fail, because the layout id carries no _cb suffix.
      CheckBox sleepModeCb = rootView.findViewById(id);
      if (sleepModeCb == null) {
        break missingId;
      }

      id = R.id.sleep_mode_title;
      TextView sleepModeTitle = rootView.findViewById(id);
      if (sleepModeTitle == null) {
        break missingId;
      }

      id = R.id.sleep_modus_cb;
      // sleep_modus_cb and sleep_monitor_cb follow the _cb naming, unlike sleep_mode above. Each
      // of the three CheckBoxes needs its own id.
      CheckBox sleepModusCb = rootView.findViewById(id);
      if (sleepModusCb == null) {
        break missingId;
      }

      id = R.id.sleep_modus_tv;
      TextView sleepModusTv = rootView.findViewById(id);
      if (sleepModusTv == null) {
        break missingId;
      }

      id = R.id.sleep_monitor_cb;
      CheckBox sleepMonitorCb = rootView.findViewById(id);
      if (sleepMonitorCb == null) {
        break missingId;
      }

      id = R.id.sleep_monitor_tv;
      TextView sleepMonitorTv = rootView.findViewById(id);
      if (sleepMonitorTv == null) {
        break missingId;
      }

      id = R.id.sleep_music_title;
      TextView sleepMusicTitle = rootView.findViewById(id);
      if (sleepMusicTitle == null) {
        break missingId;
      }

      id = R.id.sleep_songs_title;
      TextView sleepSongsTitle = rootView.findViewById(id);
      if (sleepSongsTitle == null) {
        break missingId;
      }

      id = R.id.sound_id;
      // soundId is a FrameLayout bound from id sound_id. Its status text onemoreSoundIdStatus is
      // checked much earlier in the order, so the two can fail separately.
      FrameLayout soundId = rootView.findViewById(id);
      if (soundId == null) {
        break missingId;
      }

      id = R.id.total_onemore_reduction_title;
      TextView totalOnemoreReductionTitle = rootView.findViewById(id);
      if (totalOnemoreReductionTitle == null) {
        break missingId;
      }

      id = R.id.tv_bat_left;
      TextView tvBatLeft = rootView.findViewById(id);
      if (tvBatLeft == null) {
        break missingId;
      }

      id = R.id.tws_c_battery;
      TextView twsCBattery = rootView.findViewById(id);
      if (twsCBattery == null) {
        break missingId;
      }

      id = R.id.tws_c_progress;
      ProgressBar twsCProgress = rootView.findViewById(id);
      if (twsCProgress == null) {
        break missingId;
      }

      id = R.id.tws_r_battery;
      TextView twsRBattery = rootView.findViewById(id);
      if (twsRBattery == null) {
        break missingId;
      }

      id = R.id.tws_r_progress;
      // This is the last required lookup. Passing it means all 109 required views were found and
      // none of the breaks ran.
      ProgressBar twsRProgress = rootView.findViewById(id);
      if (twsRProgress == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null. The ScrollView cast
      // of rootView happens here and throws ClassCastException for any other root class. The
      // arguments must follow the constructor's parameter order exactly.
      HomeBinding binding = new HomeBinding((ScrollView) rootView, btCIcon, btIcon, btModeTv, btRIcon, checkBoxCover,
          checkPermissionBtnClose, clickToCheckOverlay, clickToCheckPermission, gameModeCb,
          gameModeTv, goConnectBtn, headsetDesc, headsetLBattery, headsetName, headsetTwsCBattery,
          headsetTwsRBattery, highDefinitionMode, highDefinitionModeCb, highDefinitionModeTv,
          lBattery, lProgress, ldacTips, loundness, majorEq, musicMode, noiseReductionAdaption,
          noiseReductionAnc1, noiseReductionAnc2, noiseReductionAnc3, noiseReductionAnc4,
          noiseReductionCheckboxesLayout, onemore3dAudio, onemore3dAudioCb, onemore3dAudioTv,
          onemoreAuto, onemoreAutoStates, onemoreAutoText, onemoreBtModeSetting, onemoreEq,
          onemoreEqCurrent, onemoreGameMode, onemoreGuide, onemoreHeadsetImg, onemoreLocalPlay,
          onemoreMusicFestival, onemoreMusics, onemoreOperateSet, onemoreOta,
          onemoreReductionCheckboxParent, onemoreReductionParent, onemoreReductionTitle,
          onemoreSleepMode, onemoreSleepModus, onemoreSleepMonitor, onemoreSleepbeans,
          onemoreSoundIdStatus, openBtn, openTips, otaHasNewversion, otaNewVersion,
          passthroughCheckboxesLayout, passthroughMild, passthroughVoice, popViewAdaption,
          popViewAdaptionTv, popViewMiddle, popViewMiddleTv, popViewParent, popViewParentAdaption,
          popViewParentMiddle, popViewParentStrong, popViewParentWnr, popViewStrong,
          popViewStrongTv, popViewWnr, popViewWnrTv, reductionClose, reductionClose1,
          reductionCloseEs603, reductionCloseTv, reductionCloseTv1, reductionCloseTvEs603,
          reductionMild, reductionMildTv, reductionPassthrough, reductionPassthrough1,
          reductionPassthroughTv, reductionPassthroughTv1, reductionStrong, reductionStrong1,
          reductionStrongTv, reductionStrongTv1, reductionWnr, reductionWnrTv, sleepModeCb,
          sleepModeTitle, sleepModusCb, sleepModusTv, sleepMonitorCb, sleepMonitorTv,
          sleepMusicTitle, sleepSongsTitle, soundId, totalOnemoreReductionTitle, tvBatLeft,
          twsCBattery, twsCProgress, twsRBattery, twsRProgress);
      // The six optional lookups run after construction and are never checked. A null result is
      // stored as-is and raises no exception, so a tree without these ids still binds.
      binding.extraEntry = rootView.findViewById(R.id.extra_entry);
      binding.modeSwitch = rootView.findViewById(R.id.mode_switch);
      binding.permissionLayout = rootView.findViewById(R.id.permission_layout);
      // Bound from id reduction_layout_adaptive. Other reduction views are required fields, but
      // this one may be null.
      binding.reductionLayoutAdaptive = rootView.findViewById(R.id.reduction_layout_adaptive);
      binding.headsetTwsBattery = rootView.findViewById(R.id.headset_tws_battery);
      // Typed as View, so any widget class under operate_cover is accepted without a cast failure.
      binding.operateCover = rootView.findViewById(R.id.operate_cover);
      // The returned binding refers to views inside rootView. Its fields describe only that tree
      // and are not refreshed if the tree is changed later.
      return binding;
    }
    // Reached only through break missingId, with id still holding the failed lookup's resource id.
    // getResourceName turns it into the package:type/entry form, so the message names the layout
    // id, for example one ending in id/bt_c_icon when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of bind and inflate are not forced
    // to catch it. When it propagates, no binding object exists and none of its fields were set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
