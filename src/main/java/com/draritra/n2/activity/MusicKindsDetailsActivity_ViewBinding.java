/*
 * Wires MusicKindsDetailsActivity to its layout. The constructor finds the X2RecyclerView and root
 * layout in source, stores them in the activity and sends title-bar right image clicks to onClick.
 * unbind reverses every step once.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draritra.equalizer.view.X2RecyclerView;
import com.priderio.life.R;

public class MusicKindsDetailsActivity_ViewBinding implements Unbinder {
  private MusicKindsDetailsActivity target;

  private View titleRightView;

  public MusicKindsDetailsActivity_ViewBinding(final MusicKindsDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an X2RecyclerView; the quoted field name goes
    // into the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.music_kinds_details_recyclerview, "field 'recyclerView'", X2RecyclerView.class);
    target.musicKindsRoot = Utils.findRequiredViewAsType(source, R.id.music_kinds_root, "field 'musicKindsRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_image_default, "method 'onClick'");
    titleRightView = view;
    // Quick repeated taps are filtered by DebouncingOnClickListener, so onClick runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MusicKindsDetailsActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.musicKindsRoot = null;

    // Removing the listener drops its hold on the activity, since the listener captures target.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
