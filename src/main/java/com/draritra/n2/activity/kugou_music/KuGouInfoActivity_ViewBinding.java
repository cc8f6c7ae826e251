/*
 * Connects KuGouInfoActivity to its layout: the constructor finds each required view in source by
 * id, writes the typed ones into the activity's fields and gives eight ids a
 * DebouncingOnClickListener that forwards to onViewClicked. The click views are kept in this
 * object so unbind can detach their listeners, clear the activity's fields and drop the target; a
 * second unbind throws IllegalStateException.
 */
package com.draritra.n2.activity.kugou_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.priderio.life.R;

public class KuGouInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect a repeated call.
   */
  private KuGouInfoActivity target;

  /**
   * Click views are held here rather than on the activity so unbind can remove their listeners
   * even for ids that have no field.
   */
  private View cachePlayAllTvView;

  private View cachePlayAllImgView;

  private View cacheAllManageView;

  private View infoTopView;

  private View settingIconView;

  private View shopIconView;

  private View coolcodeExchangeBtnView;

  private View titleBackView;

  public KuGouInfoActivity_ViewBinding(final KuGouInfoActivity target, View source) {
    this.target = target;

    // One local reused for each view that needs a click listener.
    View view;
    target.KugouInfoIcon = Utils.findRequiredViewAsType(source, R.id._kugou_info_icon, "field 'KugouInfoIcon'", ImageView.class);
    target.KugouInfoName = Utils.findRequiredViewAsType(source, R.id._kugou_info_name, "field 'KugouInfoName'", TextView.class);
    target.KugouInfoSvipIcon = Utils.findRequiredViewAsType(source, R.id._kugou_info_svip_icon, "field 'KugouInfoSvipIcon'", ImageView.class);
    target.kugouSvipInfoRv = Utils.findRequiredViewAsType(source, R.id.kugou_svip_info_rv, "field 'kugouSvipInfoRv'", RecyclerView.class);
    target.KugouInfoCacheTab = Utils.findRequiredViewAsType(source, R.id._kugou_info_cache_tab, "field 'KugouInfoCacheTab'", TabLayout.class);
    target.KugouInfoCacheVp = Utils.findRequiredViewAsType(source, R.id._kugou_info_cache_vp, "field 'KugouInfoCacheVp'", ViewPager.class);
    // This id is both a field and a click target, so it is looked up once and then cast; the
    // description string names both uses for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.cache_play_all_tv, "field 'cachePlayAllTv' and method 'onViewClicked'");
    target.cachePlayAllTv = Utils.castView(view, R.id.cache_play_all_tv, "field 'cachePlayAllTv'", TextView.class);
    cachePlayAllTvView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onViewClicked,
    // which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cacheAllParent = Utils.findRequiredViewAsType(source, R.id.cache_all_parent, "field 'cacheAllParent'", ConstraintLayout.class);
    // Views used only for clicks are looked up for their listener and never stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.coolcode_exchange_btn, "method 'onViewClicked'");
    coolcodeExchangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kugou_info_title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._kugou_info_top, "method 'onViewClicked'");
    infoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._kugou_info_shop_icon, "method 'onViewClicked'");
    shopIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._kugou_info_setting_icon, "method 'onViewClicked'");
    settingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_play_all_img, "method 'onViewClicked'");
    cachePlayAllImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_all_manage, "method 'onViewClicked'");
    cacheAllManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    KuGouInfoActivity target = this.target;
    // Clearing target before the other work means any later call fails here rather than touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.KugouInfoIcon = null;
    target.KugouInfoName = null;
    target.KugouInfoSvipIcon = null;
    target.kugouSvipInfoRv = null;
    target.KugouInfoCacheTab = null;
    target.KugouInfoCacheVp = null;
    target.cachePlayAllTv = null;
    target.cacheAllParent = null;

    // Removing each listener ends the views' hold on the activity through the forwarding
    // callbacks.
    cachePlayAllTvView.setOnClickListener(null);
    cachePlayAllTvView = null;
    coolcodeExchangeBtnView.setOnClickListener(null);
    coolcodeExchangeBtnView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    infoTopView.setOnClickListener(null);
    infoTopView = null;
    shopIconView.setOnClickListener(null);
    shopIconView = null;
    settingIconView.setOnClickListener(null);
    settingIconView = null;
    cachePlayAllImgView.setOnClickListener(null);
    cachePlayAllImgView = null;
    cacheAllManageView.setOnClickListener(null);
    cacheAllManageView = null;
  }
}
