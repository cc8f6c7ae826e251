/*
 * Wires MusicKindTypeActivity to its layout. The constructor looks up each required view in
 * source, stores it in the activity's fields and sends clicks on the title-bar right image to
 * onClick. unbind clears all of this.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MusicKindTypeActivity_ViewBinding implements Unbinder {
  private MusicKindTypeActivity target;

  private View titleRightView;

  public MusicKindTypeActivity_ViewBinding(final MusicKindTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.music_kinds_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.musicKindRoot = Utils.findRequiredViewAsType(source, R.id.music_kind_root, "field 'musicKindRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_image_default, "method 'onClick'");
    titleRightView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MusicKindTypeActivity target = this.target;
    // A second unbind throws; target is nulled first, so the check catches every repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.musicKindRoot = null;

    // The listener holds the activity, so it is removed and the view reference is dropped.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
