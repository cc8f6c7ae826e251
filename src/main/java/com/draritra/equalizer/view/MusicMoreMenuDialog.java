/*
 * Bottom-sheet style track menu. One bindTrack call resets the album and singer text, shows
 * whether the track is cached, starts an album-detail request and connects each row to a
 * MusicMenuListener or AlbumClickListener callback. Each button that acts on the track dismisses
 * the dialog once handled. The album detail arrives through an API callback that stores it in
 * currentAlbum and posts it to a Handler, which fills the album, singer and cover views.
 * currentTrack and currentAlbum are compared by identity at both steps, so a reply for a track
 * bound earlier is dropped.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.MusicCacheManager;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.life.R;

import java.lang.ref.WeakReference;

public class MusicMoreMenuDialog extends Dialog {
    private MusicMenuListener menuListener;
    private AlbumClickListener albumListener;
    private TextView downloadButton;
    private TextView deleteButton;
    private TextView albumText;
    private TextView singerText;
    private TextView singerTitleText;
    private SimpleDraweeView albumCover;
    private TextView vipBadge;
    /**
     * Vertical window offset applied in show(); the public constructor chain leaves it at 0.
     */
    private int windowY = 0;
    private boolean cancelOnOutside = false;
    private boolean albumLoaded = false;
    private boolean menuVisible = false;
    private KGAlbumDetail currentAlbum;
    private PlayableTrack currentTrack;
    /**
     * Holds the dialog only through a WeakReference, so a pending album message does not keep the
     * dialog reachable.
     */
    private final AlbumDetailHandler albumHandler = new AlbumDetailHandler(this);
    public final Context context;

    protected MusicMoreMenuDialog(Context context, int themeResId, int gravity, int windowY) {
        super(context, themeResId);
        this.context = context;
        this.windowY = windowY;
    }

    /**
     * This is the only constructor that inflates the layout and looks up the view fields that
     * bindTrack and the Handler write to.
     */
    public MusicMoreMenuDialog(Context context) {
        this(context, R.style.V5_AlertDialog);
        setContentView(R.layout.dialog_music_more_menu);
        this.downloadButton = (TextView) findViewById(R.id.download_btn);
        this.deleteButton = (TextView) findViewById(R.id.delete_btn);
        this.albumText = (TextView) findViewById(R.id.music_kg_album);
        this.singerText = (TextView) findViewById(R.id.music_kg_singer);
        this.singerTitleText = (TextView) findViewById(R.id.music_kg_title_singer);
        this.albumCover = (SimpleDraweeView) findViewById(R.id.music_kg_singer_img);
        this.vipBadge = (TextView) findViewById(R.id.vip_img);
    }

    protected MusicMoreMenuDialog(Context context, int themeResId) {
        this(context, themeResId, Gravity.BOTTOM, 0);
    }

    // downloadFlag: "true" shows the delete button, "hide" hides both download and delete
    public void showActions(final int position, final PlayableTrack track, String downloadFlag) {
        // downloadFlag must not be null. "true" swaps download for delete, and any other value
        // shows download. "hide" then overrides both to GONE. For example, "false" leaves download
        // visible and delete hidden.
        if (downloadFlag.equals("true")) {
            this.deleteButton.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.GONE);
        } else {
            this.deleteButton.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.VISIBLE);
        }
        if (downloadFlag.equals("hide")) {
            this.deleteButton.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.GONE);
        }
        bindTrack(position, track);
    }

    public void bindTrack(final int position, final PlayableTrack track) {
        // Recorded first so the album callback can tell whether its reply still belongs to the
        // bound track.
        this.currentTrack = track;
        // Clearing the text and currentAlbum means that album and singer taps just dismiss, with
        // no callback, until the new detail arrives.
        this.albumText.setText("");
        this.singerText.setText("");
        this.singerTitleText.setText("");
        this.currentAlbum = null;
        // The cache state picks the label and icon. setBounds to the drawable's minimum size is
        // needed because setCompoundDrawables draws with whatever bounds the drawable already has.
        if (MusicCacheManager.getInstance().isSongCached(getContext(), track)) {
            this.downloadButton.setText("已缓存");
            Drawable downDrawable = this.context.getResources().getDrawable(R.drawable.kugou_music_downed_icon);
            downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
            this.downloadButton.setCompoundDrawables(downDrawable, null, null, null);
        } else {
            this.downloadButton.setText("缓存");
            Drawable downDrawable = this.context.getResources().getDrawable(R.drawable.kugou_music_down_icon);
            downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
            this.downloadButton.setCompoundDrawables(downDrawable, null, null, null);
        }
        // Starts the async album request. Any exception while starting it is swallowed and leaves
        // the album views empty.
        loadAlbumDetail(track);
        // The title is the remark with ".mp3" removed, e.g. "Song.mp3" becomes "Song". Any
        // exception, such as missing info, silently skips both the title and the VIP badge.
        try {
            ((TextView) findViewById(R.id.title)).setText(track.getInfo().getRemark().replace(".mp3", ""));
            this.vipBadge.setVisibility(track.getInfo().isVip() ? View.VISIBLE : View.GONE);
        } catch (Exception ignored) {
        }
        this.albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An album callback fires only with a loaded detail, a listener and a positive
                // album id; the dialog closes in every case.
                if (currentAlbum != null && albumListener != null) {
                    try {
                        if (currentAlbum.getData().getAlbumid() > 0) {
                            albumListener.onAlbumClick(currentAlbum);
                        }
                    } catch (Exception ignored) {
                    }
                }
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        this.singerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule applies with the singer id: it must be positive before
                // onSingerClick is called.
                if (currentAlbum != null && albumListener != null) {
                    try {
                        if (currentAlbum.getData().getSingerid() > 0) {
                            albumListener.onSingerClick(currentAlbum);
                        }
                    } catch (Exception ignored) {
                    }
                }
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cache state is checked again at click time, so a track cached after bindTrack
                // does not trigger a second download. The dialog closes either way.
                if (menuListener != null && !MusicCacheManager.getInstance().isSongCached(MusicMoreMenuDialog.this.getContext(), track)) {
                    menuListener.onDownload(position, track);
                }
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onDelete(position, track);
                }
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        // The remove, next-play and add-to-list rows pass the position and track captured at bind
        // time. Calling bindTrack again replaces these listeners with new captures.
        findViewById(R.id.remove_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onRemove(position, track);
                }
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        findViewById(R.id.next_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onNextPlay(position, track);
                }
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        // Tapping the transparent area around the menu content closes the dialog.
        findViewById(R.id.tranparent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicMoreMenuDialog.this.dismiss();
            }
        });
        findViewById(R.id.join_to_music_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onJoinPlaylist(position, track);
                }
                MusicMoreMenuDialog.this.dismiss();
            }
        });
    }

    private void loadAlbumDetail(final PlayableTrack track) {
        try {
            // The album id is stored as a string. A non-numeric value makes parseInt throw, which
            // is caught, so no request is sent.
            KuGouApi.getInstance().fetchAlbumDetail(Integer.parseInt(track.getInfo().getAlbum_id()), new ApiCallback<KGAlbumDetail>() {
                @Override
                public void onSuccess(KGAlbumDetail result) {
                    // Identity check: if bindTrack has since been called with another track, this
                    // reply is stale and is discarded.
                    if (track != currentTrack) {
                        return;
                    }
                    currentAlbum = result;
                    // 258 is the only message code the Handler acts on. The detail object travels
                    // with the message so the Handler can check that it is still currentAlbum.
                    albumHandler.obtainMessage(258, result).sendToTarget();
                }

                @Override
                public void onError(String message, int statusCode) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void setMenuListener(MusicMenuListener listener) {
        this.menuListener = listener;
    }

    public void setCancelOnOutside(boolean cancelOnOutside) {
        this.cancelOnOutside = cancelOnOutside;
    }

    public void setAlbumListener(AlbumClickListener listener) {
        this.albumListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // If the window or its attributes are null, the method returns early and the theme's
        // layout is kept.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params == null) {
            return;
        }
        // The window is made full width and full height, offset vertically by windowY.
        params.y = this.windowY;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public interface MusicMenuListener {
        void onNextPlay(int position, PlayableTrack track);

        void onDownload(int position, PlayableTrack track);

        void onDelete(int position, PlayableTrack track);

        void onRemove(int position, PlayableTrack track);

        void onJoinPlaylist(int position, PlayableTrack track);
    }

    public interface AlbumClickListener {
        void onSingerClick(KGAlbumDetail albumDetail);

        void onAlbumClick(KGAlbumDetail albumDetail);
    }

    // Fills the album and singer views on the main thread once the album detail has loaded
    private static class AlbumDetailHandler extends Handler {
        private final WeakReference<MusicMoreMenuDialog> dialogRef;

        AlbumDetailHandler(MusicMoreMenuDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            // The message is ignored if the dialog is no longer reachable or the code is not 258.
            MusicMoreMenuDialog dialog = this.dialogRef.get();
            if (dialog == null || message.what != 258) {
                return;
            }
            KGAlbumDetail detail = (KGAlbumDetail) message.obj;
            // A newer bindTrack resets currentAlbum, so a detail queued for an earlier track no
            // longer matches and is dropped.
            if (detail != dialog.currentAlbum) {
                return;
            }
            try {
                dialog.albumText.setText(String.format("专辑：%s", detail.getData().getAlbum_name()));
                // The singer line and the singer title use the track's filename, not a field of
                // the album detail.
                dialog.singerText.setText(String.format("歌手：%s", dialog.currentTrack.getInfo().getFilename()));
                dialog.singerTitleText.setText(dialog.currentTrack.getInfo().getFilename());
                // The default cover is set first so an earlier track's image is not left showing
                // while the new URL loads.
                dialog.albumCover.setActualImageResource(R.drawable.default_cover);
                if (!TextUtils.isEmpty(detail.getData().getImgurl())) {
                    // The URL's {size} placeholder is filled with 480, e.g. ".../{size}/a.jpg"
                    // becomes ".../480/a.jpg".
                    FrescoUtils.loadUrlWithDefaultCover(dialog.albumCover, detail.getData().getImgurl().replace("{size}", "480"));
                } else {
                    dialog.albumCover.setActualImageResource(R.drawable.default_cover);
                }
            } catch (Exception ignored) {
                // Any failure, such as missing data, shows a placeholder for album and singer and
                // the default cover.
                dialog.albumText.setText(String.format("专辑：%s", "暂无"));
                dialog.singerText.setText(String.format("歌手：%s", "暂无"));
                dialog.albumCover.setActualImageResource(R.drawable.default_cover);
            }
        }
    }
}
