/*
 * Wires MineFragment's avatar, name and KuGou container fields, and three click targets, to the
 * inflated root. The KuGou container is both a field and a click target; the top area and the
 * settings icon are click targets only. Each click goes through a DebouncingOnClickListener to the
 * fragment's onViewClicked, which tells the views apart by id. The clicked views are kept in
 * fields so that unbind can detach their listeners. unbind clears the fragment's fields, removes
 * the three listeners and drops these references. A second call throws because target is already
 * null.
 */
package com.draritra.n2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View viewMineKugou;

  private View viewMineTop;

  private View viewSettingIcon;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.MineIcon = Utils.findRequiredViewAsType(source, R.id._mine_icon, "field 'MineIcon'", ImageView.class);
    target.MineName = Utils.findRequiredViewAsType(source, R.id._mine_name, "field 'MineName'", TextView.class);
    // The description names both the field and the method, so an error for a missing view mentions
    // both uses.
    view = Utils.findRequiredView(source, R.id._mine_kugou, "field 'MineKugou' and method 'onViewClicked'");
    target.MineKugou = Utils.castView(view, R.id._mine_kugou, "field 'MineKugou'", ConstraintLayout.class);
    viewMineKugou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._mine_top, "method 'onViewClicked'");
    viewMineTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._kugou_info_setting_icon, "method 'onViewClicked'");
    viewSettingIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.MineIcon = null;
    target.MineName = null;
    target.MineKugou = null;

    // The listeners are detached from the views themselves, so any later click on those views no
    // longer reaches the fragment.
    viewMineKugou.setOnClickListener(null);
    viewMineKugou = null;
    viewMineTop.setOnClickListener(null);
    viewMineTop = null;
    viewSettingIcon.setOnClickListener(null);
    viewSettingIcon = null;
  }
}
