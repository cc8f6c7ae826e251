/*
 * Connects the fragment's two bound fields to views in its layout and clears them again. The
 * constructor looks up each required view by id and type and fails if it is absent; unbind nulls
 * both fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.draritra.n2.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.priderio.life.R;

public class MusicKGItemFragment_ViewBinding implements Unbinder {
  private MusicKGItemFragment target;

  public MusicKGItemFragment_ViewBinding(MusicKGItemFragment target, View source) {
    this.target = target;

    target.musicKgItemRv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.music_kg_item_rv, "field 'musicKgItemRv'", RecyclerView.class);
    target.MusicNone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id._music_none, "field 'MusicNone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MusicKGItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicKgItemRv = null;
    target.MusicNone = null;
  }
}
