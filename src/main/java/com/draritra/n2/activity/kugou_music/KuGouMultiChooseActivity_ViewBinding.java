/*
 * Binds KuGouMultiChooseActivity's list view to its multiRv field and gives the back button a
 * debouncing click listener that calls onViewClicked. unbind clears the field and the listener,
 * and a second call throws IllegalStateException because the target has already been set to null.
 */
package com.draritra.n2.activity.kugou_music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class KuGouMultiChooseActivity_ViewBinding implements Unbinder {
  private KuGouMultiChooseActivity target;

  private View titleBackView;

  public KuGouMultiChooseActivity_ViewBinding(final KuGouMultiChooseActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.multiRv = Utils.findRequiredViewAsType(source, R.id.multi_rv, "field 'multiRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.kugou_multi_title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target method takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KuGouMultiChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiRv = null;

    // Detaching the listener stops back clicks from reaching the activity after unbind.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
