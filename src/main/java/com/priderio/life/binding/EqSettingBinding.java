/*
 * Binds the activity_eq_setting_layout layout: a ConstraintLayout root and four child views, among
 * them a RecyclerView and a Toolbar, reached through fields once bind has found each one. The
 * inflate overloads build the tree and call bind; bind stops at the first id it cannot find and
 * throws NullPointerException with that id's resource name.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priderio.life.R;

/**
 * Inflate from {@link com.priderio.life.R.layout}.activity_eq_setting_layout, a binding for
 * the individual view elements
 */
public final class EqSettingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView eqList;

  @NonNull
  public final Toolbar eqToolbar;

  /**
   * Looked up by R.id.root through findViewById, which also matches rootView itself if rootView
   * carries that id, so this may or may not be the same object as rootView.
   */
  @NonNull
  public final View rootLayout;

  @NonNull
  public final TextView zalnoriaTips;

  private EqSettingBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView eqList,
      @NonNull Toolbar eqToolbar, @NonNull View rootLayout, @NonNull TextView zalnoriaTips) {
    this.rootView = rootView;
    this.eqList = eqList;
    this.eqToolbar = eqToolbar;
    this.rootLayout = rootLayout;
    this.zalnoriaTips = zalnoriaTips;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static EqSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root for bind;
    // attaching, when asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_eq_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EqSettingBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      id = R.id.eq_list;
      RecyclerView eqList = rootView.findViewById(id);
      if (eqList == null) {
        break missingId;
      }

      id = R.id.eq_toolbar;
      Toolbar eqToolbar = rootView.findViewById(id);
      if (eqToolbar == null) {
        break missingId;
      }

      id = R.id.root;
      View rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.zalnoria_tips;
      TextView zalnoriaTips = rootView.findViewById(id);
      if (zalnoriaTips == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new EqSettingBinding((ConstraintLayout) rootView, eqList, eqToolbar, rootLayout,
          zalnoriaTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
