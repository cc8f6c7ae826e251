/*
 * Connects PlayerActivity to its layout. The constructor looks up the tab layout, pager,
 * background image and EQ button, and routes the EQ and back buttons to onViewClicked through
 * debouncing click listeners. unbind clears the fields and detaches both listeners.
 */
package com.draritra.n2.activity.kugou_music;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.priderio.life.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View viewEqBtn;

  private View viewBackBtn;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails straight away if the id is missing or has another view type.
    target.musicPlayTab = Utils.findRequiredViewAsType(source, R.id.music_play_tab, "field 'musicPlayTab'", TabLayout.class);
    target.musicPlayVp = Utils.findRequiredViewAsType(source, R.id.music_play_vp, "field 'musicPlayVp'", ViewPager.class);
    target.musicPlayBg = Utils.findRequiredViewAsType(source, R.id.music_play_bg, "field 'musicPlayBg'", SimpleDraweeView.class);
    // The EQ button is both a field and a click target, so it is first found as a plain View for
    // the listener and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.music_play_eq_btn, "field 'musicPlayEqBtn' and method 'onViewClicked'");
    target.musicPlayEqBtn = Utils.castView(view, R.id.music_play_eq_btn, "field 'musicPlayEqBtn'", TextView.class);
    viewEqBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    // DebouncingOnClickListener ignores rapid repeat taps on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicPlayTab = null;
    target.musicPlayVp = null;
    target.musicPlayBg = null;
    target.musicPlayEqBtn = null;

    viewEqBtn.setOnClickListener(null);
    viewEqBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
