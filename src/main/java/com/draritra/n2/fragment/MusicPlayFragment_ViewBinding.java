/*
 * Connects a MusicPlayFragment to its inflated layout. The constructor looks up each required view
 * under source by resource id, stores it into the fragment's fields, and attaches click listeners
 * that all forward to the one method target.onViewClicked, which must tell the buttons apart by
 * the clicked View. The eight clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners later. unbind is meant to run once after construction: it
 * clears the fragment's view fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.draritra.n2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.life.R;

public class MusicPlayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it has already
   * run.
   */
  private MusicPlayFragment target;

  /**
   * Kept apart from the fragment's own field so that unbind can still reach the view after nulling
   * that field; the other seven View fields serve the same purpose.
   */
  private View viewMusicPlaySingle;

  private View viewMusicPlayPlayBtn;

  private View viewMusicPlayCollectBtn;

  private View viewMusicPlayDownloadBtn;

  private View viewMusicPlaySonginfo;

  private View viewMusicPlayLastBtn;

  private View viewMusicPlayNextBtn;

  private View viewMusicPlayListBtn;

  /**
   * If an id is missing from source, Utils throws IllegalStateException with the quoted
   * description naming the field or method. A layout that loses one of these ids therefore fails
   * here, at binding time, and not at first use.
   */
  public MusicPlayFragment_ViewBinding(final MusicPlayFragment target, View source) {
    this.target = target;

    View view;
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.albumImage, "field 'albumImage'", SimpleDraweeView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.songName, "field 'songName'", TextView.class);
    target.singer = Utils.findRequiredViewAsType(source, R.id.singer, "field 'singer'", TextView.class);
    target.musicPlayTime = Utils.findRequiredViewAsType(source, R.id.music_play_time, "field 'musicPlayTime'", TextView.class);
    target.musicPlayTimeTotal = Utils.findRequiredViewAsType(source, R.id.music_play_time_total, "field 'musicPlayTimeTotal'", TextView.class);
    target.musicPlayProgress = Utils.findRequiredViewAsType(source, R.id.music_play_progress, "field 'musicPlayProgress'", SeekBar.class);
    // Clickable views are first found as plain Views and then cast, so the same View object serves
    // both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.music_play_single, "field 'musicPlaySingle' and method 'onViewClicked'");
    target.musicPlaySingle = Utils.castView(view, R.id.music_play_single, "field 'musicPlaySingle'", ImageView.class);
    viewMusicPlaySingle = view;
    // DebouncingOnClickListener ignores any click that arrives before the main thread has
    // re-enabled clicks after the previous one, so a fast double tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_play_btn, "field 'musicPlayPlayBtn' and method 'onViewClicked'");
    target.musicPlayPlayBtn = Utils.castView(view, R.id.music_play_play_btn, "field 'musicPlayPlayBtn'", ImageView.class);
    viewMusicPlayPlayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, with no cast and no listener.
    target.musicMark = Utils.findRequiredView(source, R.id.music_mark, "field 'musicMark'");
    target.musicPlayImgVip = Utils.findRequiredViewAsType(source, R.id.music_play_img_vip, "field 'musicPlayImgVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.music_play_collect_btn, "field 'musicPlayCollectBtn' and method 'onViewClicked'");
    target.musicPlayCollectBtn = Utils.castView(view, R.id.music_play_collect_btn, "field 'musicPlayCollectBtn'", ImageView.class);
    viewMusicPlayCollectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_download_btn, "field 'musicPlayDownloadBtn' and method 'onViewClicked'");
    target.musicPlayDownloadBtn = Utils.castView(view, R.id.music_play_download_btn, "field 'musicPlayDownloadBtn'", ImageView.class);
    viewMusicPlayDownloadBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_songinfo, "field 'musicPlaySonginfo' and method 'onViewClicked'");
    target.musicPlaySonginfo = Utils.castView(view, R.id.music_play_songinfo, "field 'musicPlaySonginfo'", ImageView.class);
    viewMusicPlaySonginfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last, next and list buttons have no field in the fragment. Their Views are held only
    // here, so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.music_play_last_btn, "method 'onViewClicked'");
    viewMusicPlayLastBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_next_btn, "method 'onViewClicked'");
    viewMusicPlayNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_list_btn, "method 'onViewClicked'");
    viewMusicPlayListBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a repeated call
    // finds null and throws instead of touching views that are already cleared.
    MusicPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The thirteen fragment fields that the constructor assigned are cleared here; the three
    // listener-only buttons never had a field.
    target.albumImage = null;
    target.songName = null;
    target.singer = null;
    target.musicPlayTime = null;
    target.musicPlayTimeTotal = null;
    target.musicPlayProgress = null;
    target.musicPlaySingle = null;
    target.musicPlayPlayBtn = null;
    target.musicMark = null;
    target.musicPlayImgVip = null;
    target.musicPlayCollectBtn = null;
    target.musicPlayDownloadBtn = null;
    target.musicPlaySonginfo = null;

    // Removing each listener drops the anonymous class's captured reference to the fragment, so a
    // view that outlives this binding no longer calls into it.
    viewMusicPlaySingle.setOnClickListener(null);
    viewMusicPlaySingle = null;
    viewMusicPlayPlayBtn.setOnClickListener(null);
    viewMusicPlayPlayBtn = null;
    viewMusicPlayCollectBtn.setOnClickListener(null);
    viewMusicPlayCollectBtn = null;
    viewMusicPlayDownloadBtn.setOnClickListener(null);
    viewMusicPlayDownloadBtn = null;
    viewMusicPlaySonginfo.setOnClickListener(null);
    viewMusicPlaySonginfo = null;
    viewMusicPlayLastBtn.setOnClickListener(null);
    viewMusicPlayLastBtn = null;
    viewMusicPlayNextBtn.setOnClickListener(null);
    viewMusicPlayNextBtn = null;
    viewMusicPlayListBtn.setOnClickListener(null);
    viewMusicPlayListBtn = null;
  }
}
