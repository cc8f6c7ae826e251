/*
 * Binds activity_main_layout: a ConstraintLayout root holding a FrameLayout, an ImageView, three
 * TextViews and a NoScrollViewPager from the equalizer view package. inflate builds the tree and
 * passes its root to bind. bind resolves the six ids in a fixed order and either returns a fully
 * filled binding or throws NullPointerException with the resource name of the first id it cannot
 * resolve. Nothing is cached between calls, so each bind call does its own lookups and returns a
 * new instance.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draritra.equalizer.view.NoScrollViewPager;
import com.priderio.life.R;

/**
 * Inflate from {@link com.priderio.life.R.layout}.activity_main_layout, a binding for
 * the individual view elements
 */
public final class MainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btNoConnectView;

  @NonNull
  public final ImageView mainTitleFunction;

  @NonNull
  public final TextView mainTitleHome;

  @NonNull
  public final TextView mainTitleMine;

  @NonNull
  public final TextView mainTitleMusic;

  /**
   * Typed as NoScrollViewPager, so the view under R.id.main_vp must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final NoScrollViewPager mainViewPager;

  /**
   * Stores the six views bind has already checked; being private, it cannot be reached with null
   * arguments from outside.
   */
  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btNoConnectView,
      @NonNull ImageView mainTitleFunction, @NonNull TextView mainTitleHome,
      @NonNull TextView mainTitleMine, @NonNull TextView mainTitleMusic,
      @NonNull NoScrollViewPager mainViewPager) {
    this.rootView = rootView;
    this.btNoConnectView = btNoConnectView;
    this.mainTitleFunction = mainTitleFunction;
    this.mainTitleHome = mainTitleHome;
    this.mainTitleMine = mainTitleMine;
    this.mainTitleMusic = mainTitleMusic;
    this.mainViewPager = mainViewPager;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params here; with attachToRoot false the inflater returns the
    // layout root itself, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      id = R.id.bt_no_connect_view;
      FrameLayout btNoConnectView = rootView.findViewById(id);
      if (btNoConnectView == null) {
        break missingId;
      }

      id = R.id.main_title_function;
      ImageView mainTitleFunction = rootView.findViewById(id);
      if (mainTitleFunction == null) {
        break missingId;
      }

      id = R.id.main_title_home;
      TextView mainTitleHome = rootView.findViewById(id);
      if (mainTitleHome == null) {
        break missingId;
      }

      id = R.id.main_title_mine;
      TextView mainTitleMine = rootView.findViewById(id);
      if (mainTitleMine == null) {
        break missingId;
      }

      id = R.id.main_title_music;
      TextView mainTitleMusic = rootView.findViewById(id);
      if (mainTitleMusic == null) {
        break missingId;
      }

      id = R.id.main_vp;
      NoScrollViewPager mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      return new MainBinding((ConstraintLayout) rootView, btNoConnectView, mainTitleFunction,
          mainTitleHome, mainTitleMine, mainTitleMusic, mainViewPager);
    }
    // id still holds the value set just before the failed lookup, because every assignment comes
    // before its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
