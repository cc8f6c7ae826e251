/*
 * Binds the sleep_play_activity layout to typed fields: a CustomViewPager, a RecyclerView list, a
 * SeekBar, a Toolbar, two text views, a nested volume ConstraintLayout and several icon images.
 * Callers use inflate to build the tree, or pass an already-inflated root straight to bind. bind
 * looks up all sixteen children in the alphabetical order of their id names and throws on the
 * first one absent. Every field is final and public, and getRoot returns the root view for the
 * caller to attach or show.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.draritra.equalizer.view.CustomViewPager;
import com.priderio.life.R;

public final class SleepPlayBinding {
  /**
   * Only reachable through getRoot; it is the same object passed to bind, after being cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final CustomViewPager beansPlayBacVp;

  /**
   * Declared as plain View, so whatever widget class carries this id is accepted as long as it
   * exists.
   */
  public final View beansPlayingAlpha;

  public final ImageView beansPlayingLastIcon;

  public final RecyclerView beansPlayingList;

  public final ImageView beansPlayingNextIcon;

  public final ImageView beansPlayingPlayIcon;

  public final SeekBar beansPlayingSeekbar;

  public final ImageView beansPlayintUp;

  public final FrameLayout playIconBase;

  public final TextView sleepPlayCountDown;

  public final ImageView sleepPlayMenu;

  public final TextView sleepPlayName;

  public final Toolbar sleepPlayToolbar;

  public final ImageView volumeAdd;

  /**
   * A ConstraintLayout nested inside the tree, separate from rootView; it is reached by its own id
   * lookup.
   */
  public final ConstraintLayout volumeLayout;

  public final ImageView volumeSubtract;

  private SleepPlayBinding(ConstraintLayout rootView, CustomViewPager beansPlayBacVp,
      View beansPlayingAlpha, ImageView beansPlayingLastIcon, RecyclerView beansPlayingList,
      ImageView beansPlayingNextIcon, ImageView beansPlayingPlayIcon, SeekBar beansPlayingSeekbar,
      ImageView beansPlayintUp, FrameLayout playIconBase, TextView sleepPlayCountDown,
      ImageView sleepPlayMenu, TextView sleepPlayName, Toolbar sleepPlayToolbar, ImageView volumeAdd,
      ConstraintLayout volumeLayout, ImageView volumeSubtract) {
    this.rootView = rootView;
    this.beansPlayBacVp = beansPlayBacVp;
    this.beansPlayingAlpha = beansPlayingAlpha;
    this.beansPlayingLastIcon = beansPlayingLastIcon;
    this.beansPlayingList = beansPlayingList;
    this.beansPlayingNextIcon = beansPlayingNextIcon;
    this.beansPlayingPlayIcon = beansPlayingPlayIcon;
    this.beansPlayingSeekbar = beansPlayingSeekbar;
    this.beansPlayintUp = beansPlayintUp;
    this.playIconBase = playIconBase;
    this.sleepPlayCountDown = sleepPlayCountDown;
    this.sleepPlayMenu = sleepPlayMenu;
    this.sleepPlayName = sleepPlayName;
    this.sleepPlayToolbar = sleepPlayToolbar;
    this.volumeAdd = volumeAdd;
    this.volumeLayout = volumeLayout;
    this.volumeSubtract = volumeSubtract;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving the root's layout params unresolved
   * against any container.
   */
  public static SleepPlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, and the root is added separately, so
   * bind always receives the layout's own root rather than the parent. A true flag with a null
   * parent fails at addView.
   */
  public static SleepPlayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sleep_play_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepPlayBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set to the missing id; only when all sixteen are
    // found does the return inside run. If both sleep_play_menu and volume_add are absent, the
    // order stops at sleep_play_menu and only that one is named.
    missingId: {
      id = R.id.beans_play_bac_vp;
      // findViewById is generic, so the assignment casts to CustomViewPager; a view of another
      // class under this id raises ClassCastException here instead of the missing-view error.
      CustomViewPager beansPlayBacVp = rootView.findViewById(id);
      if (beansPlayBacVp == null) {
        break missingId;
      }

      id = R.id.beans_playing_alpha;
      View beansPlayingAlpha = rootView.findViewById(id);
      if (beansPlayingAlpha == null) {
        break missingId;
      }

      id = R.id.beans_playing_last_icon;
      ImageView beansPlayingLastIcon = rootView.findViewById(id);
      if (beansPlayingLastIcon == null) {
        break missingId;
      }

      id = R.id.beans_playing_list;
      RecyclerView beansPlayingList = rootView.findViewById(id);
      if (beansPlayingList == null) {
        break missingId;
      }

      id = R.id.beans_playing_next_icon;
      ImageView beansPlayingNextIcon = rootView.findViewById(id);
      if (beansPlayingNextIcon == null) {
        break missingId;
      }

      id = R.id.beans_playing_play_icon;
      ImageView beansPlayingPlayIcon = rootView.findViewById(id);
      if (beansPlayingPlayIcon == null) {
        break missingId;
      }

      id = R.id.beans_playing_seekbar;
      SeekBar beansPlayingSeekbar = rootView.findViewById(id);
      if (beansPlayingSeekbar == null) {
        break missingId;
      }

      id = R.id.beans_playint_up;
      ImageView beansPlayintUp = rootView.findViewById(id);
      if (beansPlayintUp == null) {
        break missingId;
      }

      id = R.id.play_icon_base;
      FrameLayout playIconBase = rootView.findViewById(id);
      if (playIconBase == null) {
        break missingId;
      }

      id = R.id.sleep_play_count_down;
      TextView sleepPlayCountDown = rootView.findViewById(id);
      if (sleepPlayCountDown == null) {
        break missingId;
      }

      id = R.id.sleep_play_menu;
      ImageView sleepPlayMenu = rootView.findViewById(id);
      if (sleepPlayMenu == null) {
        break missingId;
      }

      id = R.id.sleep_play_name;
      TextView sleepPlayName = rootView.findViewById(id);
      if (sleepPlayName == null) {
        break missingId;
      }

      id = R.id.sleep_play_toolbar;
      Toolbar sleepPlayToolbar = rootView.findViewById(id);
      if (sleepPlayToolbar == null) {
        break missingId;
      }

      id = R.id.volume_add;
      ImageView volumeAdd = rootView.findViewById(id);
      if (volumeAdd == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      ConstraintLayout volumeLayout = rootView.findViewById(id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.volume_subtract;
      ImageView volumeSubtract = rootView.findViewById(id);
      if (volumeSubtract == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child is reported before a wrong root type would be.
      return new SleepPlayBinding((ConstraintLayout) rootView, beansPlayBacVp, beansPlayingAlpha,
          beansPlayingLastIcon, beansPlayingList, beansPlayingNextIcon, beansPlayingPlayIcon,
          beansPlayingSeekbar, beansPlayintUp, playIconBase, sleepPlayCountDown, sleepPlayMenu,
          sleepPlayName, sleepPlayToolbar, volumeAdd, volumeLayout, volumeSubtract);
    }
    // The numeric id is resolved to its package:type/name string so the exception names the layout
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
