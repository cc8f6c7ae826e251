/*
 * Wires MusicRadioActivity to its layout. The constructor finds the two ListViews and the root
 * layout in source and sends title-bar right image clicks to onClick. unbind clears the fields and
 * the listener.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class MusicRadioActivity_ViewBinding implements Unbinder {
  private MusicRadioActivity target;

  private View titleRightView;

  public MusicRadioActivity_ViewBinding(final MusicRadioActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has the wrong type, naming the field in the
    // error.
    target.typeListView = Utils.findRequiredViewAsType(source, R.id.music_radio_type_list_view, "field 'typeListView'", ListView.class);
    target.arrayListView = Utils.findRequiredViewAsType(source, R.id.music_radio_array_list_view, "field 'arrayListView'", ListView.class);
    target.radioRoot = Utils.findRequiredViewAsType(source, R.id.radio_root, "field 'radioRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_image_default, "method 'onClick'");
    titleRightView = view;
    // DebouncingOnClickListener keeps rapid taps from opening the player more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MusicRadioActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeListView = null;
    target.arrayListView = null;
    target.radioRoot = null;

    // The listener captures the activity, so clearing it and dropping the view releases that
    // reference.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
