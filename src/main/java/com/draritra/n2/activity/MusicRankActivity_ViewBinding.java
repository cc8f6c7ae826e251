/*
 * Connects MusicRankActivity's bound fields to views found under a source view, and routes taps on
 * the two top cards and the title-bar image to the activity's onClick. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which fail when the ID is absent. Each
 * listener is a DebouncingOnClickListener that passes the tapped view on through doClick. unbind
 * reverses all of this: it nulls the activity fields, removes the three listeners and clears its
 * own references, and a second call throws IllegalStateException.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MusicRankActivity_ViewBinding implements Unbinder {
  private MusicRankActivity target;

  /**
   * Kept so that unbind can remove the listeners set on these views.
   */
  private View viewTop1;

  private View viewTop2;

  private View viewTitleRight;

  public MusicRankActivity_ViewBinding(final MusicRankActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.music_rank_top_1, "field 'top1View' and method 'onClick'");
    target.top1View = view;
    viewTop1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_rank_top_2, "field 'top2View' and method 'onClick'");
    target.top2View = view;
    viewTop2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.music_rank_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.rankRoot = Utils.findRequiredViewAsType(source, R.id.rank_root, "field 'rankRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_image_default, "method 'onClick'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicRankActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.top1View = null;
    target.top2View = null;
    target.recyclerView = null;
    target.rankRoot = null;

    viewTop1.setOnClickListener(null);
    viewTop1 = null;
    viewTop2.setOnClickListener(null);
    viewTop2 = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
