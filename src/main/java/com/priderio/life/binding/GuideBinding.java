/*
 * Binds the activity_guide layout: a ConstraintLayout root plus an ImageView, a TextView and a
 * FrameLayout, checked in that order by bind. inflate builds the tree and passes it to bind, which
 * returns a binding only when all three ids resolve and otherwise throws NullPointerException
 * naming the first id it cannot find.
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

import com.priderio.life.R;

/**
 * Inflate from {@link com.priderio.life.R.layout}.activity_guide, a binding for
 * the individual view elements
 */
public final class GuideBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final TextView adSkipButton;

  @NonNull
  public final FrameLayout bottomLogo;

  private GuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adImage,
      @NonNull TextView adSkipButton, @NonNull FrameLayout bottomLogo) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.adSkipButton = adSkipButton;
    this.bottomLogo = bottomLogo;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      // Lookups run in order; if this first one fails, the other two are never tried and the
      // message names ad_advertising_img.
      id = R.id.ad_advertising_img;
      ImageView adImage = rootView.findViewById(id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_skipBtn;
      TextView adSkipButton = rootView.findViewById(id);
      if (adSkipButton == null) {
        break missingId;
      }

      id = R.id.botttom_logo;
      FrameLayout bottomLogo = rootView.findViewById(id);
      if (bottomLogo == null) {
        break missingId;
      }

      // All three views are non-null here; the cast fails with ClassCastException if the root is
      // not a ConstraintLayout.
      return new GuideBinding((ConstraintLayout) rootView, adImage, adSkipButton, bottomLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
