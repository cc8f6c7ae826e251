/*
 * Connects KuGouVIPInfoActivity to its layout. The constructor looks up the three profile
 * TextViews and routes the back and log-out views to onViewClicked through debouncing click
 * listeners. unbind reverses each of these steps.
 */
package com.draritra.n2.activity.kugou_music;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class KuGouVIPInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private KuGouVIPInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View viewTitleBack;

  private View viewLogOut;

  public KuGouVIPInfoActivity_ViewBinding(final KuGouVIPInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails straight away if the id is missing from the layout or has
    // another view type, rather than leaving a null field behind.
    target.kugouUserid = Utils.findRequiredViewAsType(source, R.id.kugou_userid, "field 'kugouUserid'", TextView.class);
    target.kugouUserNick = Utils.findRequiredViewAsType(source, R.id.kugou_user_nick, "field 'kugouUserNick'", TextView.class);
    target.kugouUserSex = Utils.findRequiredViewAsType(source, R.id.kugou_user_sex, "field 'kugouUserSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kugou_vip_info_title_back, "method 'onViewClicked'");
    viewTitleBack = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on a button
    // does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kugou_log_out, "method 'onViewClicked'");
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KuGouVIPInfoActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kugouUserid = null;
    target.kugouUserNick = null;
    target.kugouUserSex = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
  }
}
