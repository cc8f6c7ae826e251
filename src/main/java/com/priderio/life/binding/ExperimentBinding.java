/*
 * Holds direct, typed references to the widgets of the experiment_view layout, so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up all 36 child views by id in a fixed order and passes them, together
 * with the root, to the private constructor. If any lookup returns null, bind stops at that id and
 * throws, so a binding that is returned never holds a null field. An instance keeps no state
 * beyond these final references, and getRoot returns the top view for the caller to display or
 * attach.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priderio.life.R;

public final class ExperimentBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the inflated root to that type;
   * callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout eq;

  @NonNull
  public final TextView eqText;

  @NonNull
  public final ConstraintLayout gameMode;

  @NonNull
  public final CheckBox gameModeSwitch;

  @NonNull
  public final TextView gameModeTitle;

  @NonNull
  public final ConstraintLayout ota;

  @NonNull
  public final TextView otaText;

  @NonNull
  public final TextView pair;

  @NonNull
  public final TextView pairTips;

  /**
   * The numeric suffixes on the pairTipsMore fields follow their layout ids, so pairTipsMore12 is
   * bound to experiment_pair_tips_more_1_2 and pairTipsMore2 to experiment_pair_tips_more_2.
   */
  @NonNull
  public final TextView pairTipsMore1;

  @NonNull
  public final TextView pairTipsMore11;

  @NonNull
  public final TextView pairTipsMore12;

  @NonNull
  public final TextView pairTipsMore13;

  @NonNull
  public final TextView pairTipsMore2;

  @NonNull
  public final TextView pairTipsMore21;

  @NonNull
  public final TextView pairTipsMore22;

  @NonNull
  public final TextView pairTipsMore3;

  @NonNull
  public final TextView pairTipsMore4;

  @NonNull
  public final ConstraintLayout popup;

  @NonNull
  public final ConstraintLayout sleepMonitor;

  @NonNull
  public final TextView sleepMonitorDesc;

  @NonNull
  public final CheckBox sleepMonitorSwitch;

  @NonNull
  public final TextView sleepMonitorTitle;

  /**
   * Bound to R.id.experiment_switch, a CheckBox separate from the per-section switches such as
   * gameModeSwitch and sleepMonitorSwitch.
   */
  @NonNull
  public final CheckBox experimentSwitch;

  /**
   * The field name differs from its id: this ConstraintLayout is found under
   * R.id.experiment_title, not under a title_layout id.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout hotWordMonitoring;

  @NonNull
  public final CheckBox hotWordMonitoringSwitch;

  @NonNull
  public final TextView hotWordMonitoringTxt1;

  @NonNull
  public final TextView hotWordMonitoringTxt2;

  @NonNull
  public final ConstraintLayout oneDragTwo;

  @NonNull
  public final CheckBox oneDragTwoSwitch;

  @NonNull
  public final TextView oneDragTwoTxt1;

  @NonNull
  public final TextView oneDragTwoTxt2;

  /**
   * This field and currentVersion come from ids with a tv_ prefix rather than the experiment_
   * prefix used by most other fields.
   */
  @NonNull
  public final TextView currentEq;

  @NonNull
  public final TextView currentVersion;

  private ExperimentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout eq,
      @NonNull TextView eqText, @NonNull ConstraintLayout gameMode,
      @NonNull CheckBox gameModeSwitch, @NonNull TextView gameModeTitle,
      @NonNull ConstraintLayout ota, @NonNull TextView otaText, @NonNull TextView pair,
      @NonNull TextView pairTips, @NonNull TextView pairTipsMore1, @NonNull TextView pairTipsMore11,
      @NonNull TextView pairTipsMore12, @NonNull TextView pairTipsMore13,
      @NonNull TextView pairTipsMore2, @NonNull TextView pairTipsMore21,
      @NonNull TextView pairTipsMore22, @NonNull TextView pairTipsMore3,
      @NonNull TextView pairTipsMore4, @NonNull ConstraintLayout popup,
      @NonNull ConstraintLayout sleepMonitor, @NonNull TextView sleepMonitorDesc,
      @NonNull CheckBox sleepMonitorSwitch, @NonNull TextView sleepMonitorTitle,
      @NonNull CheckBox experimentSwitch, @NonNull ConstraintLayout titleLayout,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout hotWordMonitoring,
      @NonNull CheckBox hotWordMonitoringSwitch, @NonNull TextView hotWordMonitoringTxt1,
      @NonNull TextView hotWordMonitoringTxt2, @NonNull ConstraintLayout oneDragTwo,
      @NonNull CheckBox oneDragTwoSwitch, @NonNull TextView oneDragTwoTxt1,
      @NonNull TextView oneDragTwoTxt2, @NonNull TextView currentEq,
      @NonNull TextView currentVersion) {
    this.rootView = rootView;
    this.eq = eq;
    this.eqText = eqText;
    this.gameMode = gameMode;
    this.gameModeSwitch = gameModeSwitch;
    this.gameModeTitle = gameModeTitle;
    this.ota = ota;
    this.otaText = otaText;
    this.pair = pair;
    this.pairTips = pairTips;
    this.pairTipsMore1 = pairTipsMore1;
    this.pairTipsMore11 = pairTipsMore11;
    this.pairTipsMore12 = pairTipsMore12;
    this.pairTipsMore13 = pairTipsMore13;
    this.pairTipsMore2 = pairTipsMore2;
    this.pairTipsMore21 = pairTipsMore21;
    this.pairTipsMore22 = pairTipsMore22;
    this.pairTipsMore3 = pairTipsMore3;
    this.pairTipsMore4 = pairTipsMore4;
    this.popup = popup;
    this.sleepMonitor = sleepMonitor;
    this.sleepMonitorDesc = sleepMonitorDesc;
    this.sleepMonitorSwitch = sleepMonitorSwitch;
    this.sleepMonitorTitle = sleepMonitorTitle;
    this.experimentSwitch = experimentSwitch;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
    this.hotWordMonitoring = hotWordMonitoring;
    this.hotWordMonitoringSwitch = hotWordMonitoringSwitch;
    this.hotWordMonitoringTxt1 = hotWordMonitoringTxt1;
    this.hotWordMonitoringTxt2 = hotWordMonitoringTxt2;
    this.oneDragTwo = oneDragTwo;
    this.oneDragTwoSwitch = oneDragTwoSwitch;
    this.oneDragTwoTxt1 = oneDragTwoTxt1;
    this.oneDragTwoTxt2 = oneDragTwoTxt2;
    this.currentEq = currentEq;
    this.currentVersion = currentVersion;
  }

  /**
   * Returns the same root instance on every call; this is the view to pass to setContentView or to
   * add to a parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root is left detached and the inflater builds no LayoutParams for
   * it from a parent, so the caller must add it to a hierarchy.
   */
  @NonNull
  public static ExperimentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExperimentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build LayoutParams
    // matching the parent's type, while adding the view stays under this method's control.
    View root = inflater.inflate(R.layout.experiment_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the same lookups run on the same tree whichever overload or
    // flag was used.
    return bind(root);
  }

  /**
   * Accepts a root inflated from R.layout.experiment_view by any means; the root must be a
   * ConstraintLayout, or the cast before the constructor call throws ClassCastException.
   */
  @NonNull
  public static ExperimentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the code below the block knows
    // which view was absent.
    int id;
    // Each failed check breaks out of this labeled block, which skips the return and falls through
    // to the throw; only a fully successful pass reaches the constructor.
    missingId: {
      // The lookup order decides which id gets reported: if several views are absent, the
      // exception names the first one in this sequence, not all of them.
      id = R.id.experiment_eq;
      // findViewById searches the root and its descendants and returns a single view, so if an id
      // is repeated below the root, only one match is bound.
      ConstraintLayout eq = rootView.findViewById(id);
      if (eq == null) {
        break missingId;
      }

      id = R.id.experiment_eq_tv;
      TextView eqText = rootView.findViewById(id);
      if (eqText == null) {
        break missingId;
      }

      id = R.id.experiment_game_mode;
      ConstraintLayout gameMode = rootView.findViewById(id);
      if (gameMode == null) {
        break missingId;
      }

      id = R.id.experiment_game_mode_switch;
      CheckBox gameModeSwitch = rootView.findViewById(id);
      if (gameModeSwitch == null) {
        break missingId;
      }

      id = R.id.experiment_game_mode_title;
      TextView gameModeTitle = rootView.findViewById(id);
      if (gameModeTitle == null) {
        break missingId;
      }

      id = R.id.experiment_ota;
      ConstraintLayout ota = rootView.findViewById(id);
      if (ota == null) {
        break missingId;
      }

      id = R.id.experiment_ota_tv;
      TextView otaText = rootView.findViewById(id);
      if (otaText == null) {
        break missingId;
      }

      id = R.id.experiment_pair;
      TextView pair = rootView.findViewById(id);
      if (pair == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips;
      TextView pairTips = rootView.findViewById(id);
      if (pairTips == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_1;
      TextView pairTipsMore1 = rootView.findViewById(id);
      if (pairTipsMore1 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_1_1;
      TextView pairTipsMore11 = rootView.findViewById(id);
      if (pairTipsMore11 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_1_2;
      TextView pairTipsMore12 = rootView.findViewById(id);
      if (pairTipsMore12 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_1_3;
      TextView pairTipsMore13 = rootView.findViewById(id);
      if (pairTipsMore13 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_2;
      TextView pairTipsMore2 = rootView.findViewById(id);
      if (pairTipsMore2 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_2_1;
      TextView pairTipsMore21 = rootView.findViewById(id);
      if (pairTipsMore21 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_2_2;
      TextView pairTipsMore22 = rootView.findViewById(id);
      if (pairTipsMore22 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_3;
      TextView pairTipsMore3 = rootView.findViewById(id);
      if (pairTipsMore3 == null) {
        break missingId;
      }

      id = R.id.experiment_pair_tips_more_4;
      TextView pairTipsMore4 = rootView.findViewById(id);
      if (pairTipsMore4 == null) {
        break missingId;
      }

      id = R.id.experiment_popup;
      ConstraintLayout popup = rootView.findViewById(id);
      if (popup == null) {
        break missingId;
      }

      id = R.id.experiment_sleep_monitor;
      ConstraintLayout sleepMonitor = rootView.findViewById(id);
      if (sleepMonitor == null) {
        break missingId;
      }

      id = R.id.experiment_sleep_monitor_desc;
      TextView sleepMonitorDesc = rootView.findViewById(id);
      if (sleepMonitorDesc == null) {
        break missingId;
      }

      id = R.id.experiment_sleep_monitor_switch;
      CheckBox sleepMonitorSwitch = rootView.findViewById(id);
      if (sleepMonitorSwitch == null) {
        break missingId;
      }

      id = R.id.experiment_sleep_monitor_title;
      TextView sleepMonitorTitle = rootView.findViewById(id);
      if (sleepMonitorTitle == null) {
        break missingId;
      }

      id = R.id.experiment_switch;
      CheckBox experimentSwitch = rootView.findViewById(id);
      if (experimentSwitch == null) {
        break missingId;
      }

      id = R.id.experiment_title;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.experiment_toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.hot_word_monitoring;
      ConstraintLayout hotWordMonitoring = rootView.findViewById(id);
      if (hotWordMonitoring == null) {
        break missingId;
      }

      id = R.id.hot_word_monitoring_switch;
      CheckBox hotWordMonitoringSwitch = rootView.findViewById(id);
      if (hotWordMonitoringSwitch == null) {
        break missingId;
      }

      id = R.id.hot_word_monitoring_txt1;
      TextView hotWordMonitoringTxt1 = rootView.findViewById(id);
      if (hotWordMonitoringTxt1 == null) {
        break missingId;
      }

      id = R.id.hot_word_monitoring_txt2;
      TextView hotWordMonitoringTxt2 = rootView.findViewById(id);
      if (hotWordMonitoringTxt2 == null) {
        break missingId;
      }

      id = R.id.one_drag_two;
      ConstraintLayout oneDragTwo = rootView.findViewById(id);
      if (oneDragTwo == null) {
        break missingId;
      }

      id = R.id.one_drag_two_switch;
      CheckBox oneDragTwoSwitch = rootView.findViewById(id);
      if (oneDragTwoSwitch == null) {
        break missingId;
      }

      id = R.id.one_drag_two_txt1;
      TextView oneDragTwoTxt1 = rootView.findViewById(id);
      if (oneDragTwoTxt1 == null) {
        break missingId;
      }

      id = R.id.one_drag_two_txt2;
      TextView oneDragTwoTxt2 = rootView.findViewById(id);
      if (oneDragTwoTxt2 == null) {
        break missingId;
      }

      id = R.id.tv_current_eq;
      TextView currentEq = rootView.findViewById(id);
      if (currentEq == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView currentVersion = rootView.findViewById(id);
      if (currentVersion == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the cast is the last check, and it fails if the
      // layout root is not a ConstraintLayout.
      return new ExperimentBinding((ConstraintLayout) rootView, eq, eqText, gameMode, gameModeSwitch,
          gameModeTitle, ota, otaText, pair, pairTips, pairTipsMore1, pairTipsMore11,
          pairTipsMore12, pairTipsMore13, pairTipsMore2, pairTipsMore21, pairTipsMore22,
          pairTipsMore3, pairTipsMore4, popup, sleepMonitor, sleepMonitorDesc, sleepMonitorSwitch,
          sleepMonitorTitle, experimentSwitch, titleLayout, toolbar, hotWordMonitoring,
          hotWordMonitoringSwitch, hotWordMonitoringTxt1, hotWordMonitoringTxt2, oneDragTwo,
          oneDragTwoSwitch, oneDragTwoTxt1, oneDragTwoTxt2, currentEq, currentVersion);
    }
    // Worked example: if experiment_pair_tips_more_1_2 is absent, the first eleven lookups
    // succeed, the twelfth returns null, id still holds that id, and getResourceName turns it into
    // the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException with a readable id, not later as a
    // null dereference in the calling code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
