/*
 * Holds typed references to the seven views of the guide_eh601_activity layout. An inflate
 * overload or a direct call to bind yields an instance. bind finds each child by id in a fixed
 * order and builds the binding only if all are present. Otherwise it throws, naming the first id
 * it did not find. Instances keep only these final references.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.priderio.life.R;

public final class GuideEh601Binding {
  /**
   * Kept private and exposed through getRoot; its type matches the cast applied in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout closeView;

  @NonNull
  public final Button finishBtn;

  @NonNull
  public final LinearLayout radiusLayout;

  @NonNull
  public final ImageView radiusNum1;

  @NonNull
  public final ImageView radiusNum2;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, and called only from bind once all seven lookups have returned views.
   */
  private GuideEh601Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull FrameLayout closeView, @NonNull Button finishBtn,
      @NonNull LinearLayout radiusLayout, @NonNull ImageView radiusNum1,
      @NonNull ImageView radiusNum2, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closeView = closeView;
    this.finishBtn = finishBtn;
    this.radiusLayout = radiusLayout;
    this.radiusNum1 = radiusNum1;
    this.radiusNum2 = radiusNum2;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideEh601Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent LayoutParams; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideEh601Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the inflater build matching LayoutParams; the
    // optional addView below does the attaching, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guide_eh601_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideEh601Binding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the throw below, with id set to the lookup that failed.
    missingId: {
      id = R.id.eh601_back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.eh601_close_view;
      FrameLayout closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.eh601_finish;
      Button finishBtn = rootView.findViewById(id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.eh601_radius_layout;
      LinearLayout radiusLayout = rootView.findViewById(id);
      if (radiusLayout == null) {
        break missingId;
      }

      id = R.id.eh601_radius_num_1;
      ImageView radiusNum1 = rootView.findViewById(id);
      if (radiusNum1 == null) {
        break missingId;
      }

      id = R.id.eh601_radius_num_2;
      ImageView radiusNum2 = rootView.findViewById(id);
      if (radiusNum2 == null) {
        break missingId;
      }

      id = R.id.eh601_vp;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new GuideEh601Binding((ConstraintLayout) rootView, backBtn, closeView, finishBtn,
          radiusLayout, radiusNum1, radiusNum2, viewPager);
    }
    // Worked example: if eh601_radius_num_2 is absent, the first five lookups succeed, id holds
    // that id, and the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
