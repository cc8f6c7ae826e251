/*
 * Binds the sleep_song_play_view layout to typed fields: a progress bar inside a load-bar
 * ConstraintLayout, a background image, a RecyclerView list, a name TextView, a Toolbar and
 * several icon images. inflate creates the tree and passes its root to bind, which finds the
 * twelve children by id in alphabetical order of their names. bind either builds a binding from
 * all of them or throws, naming the first id that is absent. getRoot gives back the root view that
 * the binding was built from.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priderio.life.R;

public final class SleepSongPlayBinding {
  /**
   * Holds the view passed to bind once it has been cast to ConstraintLayout; callers reach it only
   * through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Found by the id progress_bar, which is checked first because lookups follow alphabetical id
   * order.
   */
  public final ProgressBar progressBar;

  /**
   * A nested ConstraintLayout, distinct from rootView, found through its own id.
   */
  public final ConstraintLayout sleepSongLoadBar;

  /**
   * Typed as plain View, so any widget class with this id satisfies the lookup.
   */
  public final View sleepSongPlayAlpha;

  public final ImageView sleepSongPlayBackground;

  public final FrameLayout sleepSongPlayIconBase;

  public final ImageView sleepSongPlayLastIcon;

  public final RecyclerView sleepSongPlayList;

  public final TextView sleepSongPlayName;

  public final ImageView sleepSongPlayNextIcon;

  public final ImageView sleepSongPlayPlayIcon;

  public final Toolbar sleepSongPlayToolbar;

  public final ImageView sleepSongUpImg;

  private SleepSongPlayBinding(ConstraintLayout rootView, ProgressBar progressBar,
      ConstraintLayout sleepSongLoadBar, View sleepSongPlayAlpha, ImageView sleepSongPlayBackground,
      FrameLayout sleepSongPlayIconBase, ImageView sleepSongPlayLastIcon,
      RecyclerView sleepSongPlayList, TextView sleepSongPlayName, ImageView sleepSongPlayNextIcon,
      ImageView sleepSongPlayPlayIcon, Toolbar sleepSongPlayToolbar, ImageView sleepSongUpImg) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.sleepSongLoadBar = sleepSongLoadBar;
    this.sleepSongPlayAlpha = sleepSongPlayAlpha;
    this.sleepSongPlayBackground = sleepSongPlayBackground;
    this.sleepSongPlayIconBase = sleepSongPlayIconBase;
    this.sleepSongPlayLastIcon = sleepSongPlayLastIcon;
    this.sleepSongPlayList = sleepSongPlayList;
    this.sleepSongPlayName = sleepSongPlayName;
    this.sleepSongPlayNextIcon = sleepSongPlayNextIcon;
    this.sleepSongPlayPlayIcon = sleepSongPlayPlayIcon;
    this.sleepSongPlayToolbar = sleepSongPlayToolbar;
    this.sleepSongUpImg = sleepSongUpImg;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root keeps no layout params derived from a
   * container.
   */
  public static SleepSongPlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the root is added by hand afterwards, so bind receives the
   * layout root and not parent. With attachToParent true, parent must be non-null.
   */
  public static SleepSongPlayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sleep_song_play_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepSongPlayBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null result breaks out of this block with id naming the absent view; the return inside
    // it is reached only when all twelve lookups succeed. For instance, if sleep_song_play_list
    // and sleep_song_up_img are both absent, the lookups stop at sleep_song_play_list and report
    // that one.
    missingId: {
      id = R.id.progress_bar;
      // Each assignment casts the generic findViewById result to the field's type; a view of the
      // wrong class under an id throws ClassCastException rather than the missing-view error.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sleep_song_load_bar;
      ConstraintLayout sleepSongLoadBar = rootView.findViewById(id);
      if (sleepSongLoadBar == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_alpha;
      View sleepSongPlayAlpha = rootView.findViewById(id);
      if (sleepSongPlayAlpha == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_background;
      ImageView sleepSongPlayBackground = rootView.findViewById(id);
      if (sleepSongPlayBackground == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_icon_base;
      FrameLayout sleepSongPlayIconBase = rootView.findViewById(id);
      if (sleepSongPlayIconBase == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_last_icon;
      ImageView sleepSongPlayLastIcon = rootView.findViewById(id);
      if (sleepSongPlayLastIcon == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_list;
      RecyclerView sleepSongPlayList = rootView.findViewById(id);
      if (sleepSongPlayList == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_name;
      TextView sleepSongPlayName = rootView.findViewById(id);
      if (sleepSongPlayName == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_next_icon;
      ImageView sleepSongPlayNextIcon = rootView.findViewById(id);
      if (sleepSongPlayNextIcon == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_play_icon;
      ImageView sleepSongPlayPlayIcon = rootView.findViewById(id);
      if (sleepSongPlayPlayIcon == null) {
        break missingId;
      }

      id = R.id.sleep_song_play_toolbar;
      Toolbar sleepSongPlayToolbar = rootView.findViewById(id);
      if (sleepSongPlayToolbar == null) {
        break missingId;
      }

      id = R.id.sleep_song_up_img;
      ImageView sleepSongUpImg = rootView.findViewById(id);
      if (sleepSongUpImg == null) {
        break missingId;
      }

      // The cast of the root happens only after every child is found, and throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new SleepSongPlayBinding((ConstraintLayout) rootView, progressBar, sleepSongLoadBar,
          sleepSongPlayAlpha, sleepSongPlayBackground, sleepSongPlayIconBase, sleepSongPlayLastIcon,
          sleepSongPlayList, sleepSongPlayName, sleepSongPlayNextIcon, sleepSongPlayPlayIcon,
          sleepSongPlayToolbar, sleepSongUpImg);
    }
    // getResourceName resolves the failing numeric id to its package:type/name form, which becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
