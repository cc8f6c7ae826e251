/*
 * Wraps the guide_gif_activity layout so callers get typed references to its back button, close
 * frame, completion button, ViewPager and six indicator images. The inflate methods build the view
 * tree from that layout and pass its root to bind, which looks up each child by id in a fixed
 * order. bind either returns a binding holding all of them or throws, naming the first id it could
 * not find. A binding never changes once built, and getRoot returns the same view that bind
 * received.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.priderio.life.R;

public final class GuideGifBinding {
  /**
   * Root of the bound tree; bind casts the view it is given to ConstraintLayout, so this only ever
   * holds a view of that type.
   */
  private final ConstraintLayout rootView;

  public final ImageView guideBackBtn;

  public final FrameLayout guideCloseView;

  public final Button guideComplete;

  public final ViewPager guideGifVp;

  /**
   * The six indicator images are separate fields, one for each id from guide_point_1 to
   * guide_point_6.
   */
  public final ImageView guidePoint1;

  public final ImageView guidePoint2;

  public final ImageView guidePoint3;

  public final ImageView guidePoint4;

  public final ImageView guidePoint5;

  public final ImageView guidePoint6;

  private GuideGifBinding(ConstraintLayout rootView, ImageView guideBackBtn,
      FrameLayout guideCloseView, Button guideComplete, ViewPager guideGifVp, ImageView guidePoint1,
      ImageView guidePoint2, ImageView guidePoint3, ImageView guidePoint4, ImageView guidePoint5,
      ImageView guidePoint6) {
    this.rootView = rootView;
    this.guideBackBtn = guideBackBtn;
    this.guideCloseView = guideCloseView;
    this.guideComplete = guideComplete;
    this.guideGifVp = guideGifVp;
    this.guidePoint1 = guidePoint1;
    this.guidePoint2 = guidePoint2;
    this.guidePoint3 = guidePoint3;
    this.guidePoint4 = guidePoint4;
    this.guidePoint5 = guidePoint5;
    this.guidePoint6 = guidePoint6;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached and the root's layout params are not resolved against any
   * container.
   */
  public static GuideGifBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so LayoutInflater can build the root's layout
   * params from parent, then adds the root itself when asked; parent must be non-null whenever
   * attachToParent is true, because addView is called on it.
   */
  public static GuideGifBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_gif_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GuideGifBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing id, so only a run
    // where all ten views are found reaches the return. For example, if guide_point_3 and
    // guide_point_5 are both absent, the lookups stop at guide_point_3 and only that name is
    // reported.
    missingId: {
      id = R.id.guide_back_btn;
      ImageView guideBackBtn = rootView.findViewById(id);
      if (guideBackBtn == null) {
        break missingId;
      }

      id = R.id.guide_close_view;
      FrameLayout guideCloseView = rootView.findViewById(id);
      if (guideCloseView == null) {
        break missingId;
      }

      id = R.id.guide_complete;
      Button guideComplete = rootView.findViewById(id);
      if (guideComplete == null) {
        break missingId;
      }

      id = R.id.guide_gif_vp;
      ViewPager guideGifVp = rootView.findViewById(id);
      if (guideGifVp == null) {
        break missingId;
      }

      id = R.id.guide_point_1;
      ImageView guidePoint1 = rootView.findViewById(id);
      if (guidePoint1 == null) {
        break missingId;
      }

      id = R.id.guide_point_2;
      ImageView guidePoint2 = rootView.findViewById(id);
      if (guidePoint2 == null) {
        break missingId;
      }

      id = R.id.guide_point_3;
      ImageView guidePoint3 = rootView.findViewById(id);
      if (guidePoint3 == null) {
        break missingId;
      }

      id = R.id.guide_point_4;
      ImageView guidePoint4 = rootView.findViewById(id);
      if (guidePoint4 == null) {
        break missingId;
      }

      id = R.id.guide_point_5;
      ImageView guidePoint5 = rootView.findViewById(id);
      if (guidePoint5 == null) {
        break missingId;
      }

      id = R.id.guide_point_6;
      ImageView guidePoint6 = rootView.findViewById(id);
      if (guidePoint6 == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a ConstraintLayout; any other root type
      // throws ClassCastException here, even after every child was found.
      return new GuideGifBinding((ConstraintLayout) rootView, guideBackBtn, guideCloseView,
          guideComplete, guideGifVp, guidePoint1, guidePoint2, guidePoint3, guidePoint4,
          guidePoint5, guidePoint6);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
