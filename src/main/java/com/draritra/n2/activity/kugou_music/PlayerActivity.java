/*
 * Full-screen player for the playback service: a two-tab pager (song page and lyrics page) shows
 * the current track, its cover, a blurred background made from that cover, the progress and the
 * repeat mode. State arrives from the service on connect, on resume and through player broadcasts.
 * refreshPlayerViews chooses where the cover comes from: either the track info, with an
 * asynchronous album lookup, or local and cached artwork through loadSongCover. setBackground
 * skips reloading an image that is already shown. Handler message 5 polls the playback position
 * once a second by rescheduling itself, and message 19 applies play/pause icon changes after 200
 * ms. The playlist dialog cycles the repeat mode, deletes tracks after a confirmation step and
 * starts playback from a list.
 */
package com.draritra.n2.activity.kugou_music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.activity.EqualizerActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fragment.LyricFragment;
import com.draritra.n2.fragment.MusicPlayFragment;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.BlurPostprocessor;
import com.draritra.n2.utils.CoverLoader;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.equalizer.view.LoadingDialog;
import com.draritra.equalizer.view.PlaylistDialog;
import com.draritra.equalizer.view.VerdictDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends MusicBaseActivity {

    /**
     * Holds the most recently created player; assigned in onCreate.
     */
    public static PlayerActivity instance;
    @BindView(R.id.music_play_tab)
    TabLayout musicPlayTab;
    @BindView(R.id.music_play_vp)
    ViewPager musicPlayVp;
    @BindView(R.id.music_play_eq_btn)
    TextView musicPlayEqBtn;
    @BindView(R.id.music_play_bg)
    SimpleDraweeView musicPlayBg;

    private List<Fragment> fragments = new ArrayList<>();

    private MusicPlayFragment playFragment; //首页

    private LyricFragment lyricFragment; //歌词界面

    /**
     * Compared in loadSongCover so that an unchanged cached URL does not reload the album image.
     */
    private String lastCoverUrl; //上次封面

    private PlaylistDialog playlistDialog;
    private LoadingDialog loadingDialog;
    private VerdictDialog deleteDialog;

    /**
     * Marker stored in currentCover while the bundled blurred background is shown; it is not an
     * image URL.
     */
    private String defaultCover = "player_default_cover";

    /**
     * The image last handed to the background view. It is null until the first setBackground call
     * and is used to skip loading the same image again.
     */
    private String currentCover = null;

    /**
     * Repeat mode mirrored from the player and kept in the range 0..2.
     */
    private int repeatMode = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate so that they are already in place when the
        // base class's onCreate runs.
        setActivityName(PlayerActivity.class);
        isMusicOrSports = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        instance = this;
        loadingDialog = new LoadingDialog(this, R.style.CustomDialog);

        // The receiver is registered on the local broadcast manager and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.msg.collect.music");
        filter.addAction("action.music.player");
        filter.addAction("kg.load.collect.finish"); //加载收藏列表
        filter.addAction("action.music.down.finish"); //下载完成
        filter.addAction("action.seek.to");
        mLBM.registerReceiver(receiver, filter);

        // Must come after ButterKnife.bind because it uses the bound tab layout, pager and EQ
        // button. It runs once and builds the pager.
        onTimerTick();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Restarts the once-a-second progress loop after 100 ms. Removing the pending message
        // first keeps two loops from running side by side.
        mHandler.removeMessages(5);
        mHandler.sendEmptyMessageDelayed(5, 100);
        refreshPlayerViews();
        // The service is connected at this point, so the repeat mode is read directly from its
        // player.
        getPlayFragment().updatePlayMode(mService.getMusicPlayer().getRepeatMode());
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are redrawn on every resume as well as on connect; refreshPlayerViews does nothing
        // while the service or the current track is missing.
        refreshPlayerViews();
        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLBM.unregisterReceiver(receiver);
    }

    private void onTimerTick() {
        int status = BluetoothClientControl.getConnection();
        if (DeviceUtils.shouldShowStatusItem(N2Application.getInstance().getDeviceInfo(),status)) {
            musicPlayEqBtn.setVisibility(View.GONE);
        } else {
            musicPlayEqBtn.setVisibility(View.VISIBLE);
        }
        //初始化fragment数据
        fragments.clear();
        fragments.add(getPlayFragment());
        fragments.add(getLyricFragment());

        //初始化viewpager
        musicPlayVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        musicPlayTab.setupWithViewPager(musicPlayVp);
        musicPlayTab.getTabAt(0).setText("歌曲");
        musicPlayTab.getTabAt(1).setText("歌词");
        // The tab layout's first child is cast to the LinearLayout that holds the tabs. Dividers
        // are drawn between the tabs with 55 px of padding at the top and bottom.
        LinearLayout ll = (LinearLayout) musicPlayTab.getChildAt(0);
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ll.setDividerPadding(55);
        ll.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
    }

    /**
     * Created lazily, once, so the pager, the handler messages and the broadcast handlers all use
     * the same song page.
     */
    private MusicPlayFragment getPlayFragment() {
        if (playFragment == null) {
            playFragment = MusicPlayFragment.newInstance();
        }
        return playFragment;
    }

    /**
     * Created lazily, once, for the same reason as the song page.
     */
    private LyricFragment getLyricFragment() {
        if (lyricFragment == null) {
            lyricFragment = LyricFragment.newInstance();
        }
        return lyricFragment;
    }

    @Override
    protected void refreshPlayerViews() {
        // Guards against calls from the handler or from broadcasts that arrive after the activity
        // has been torn down.
        if (isDestroy) {
            return;
        }
        if (mService != null && mService.getCurrentMusic() != null) {
            if (mService.isPlaying()) {
                // A playing track shows the pause icon; the change is applied 200 ms later through
                // message 19.
                sendProgressMessage(R.drawable.music_play_pause);
            } else {
                sendProgressMessage(R.drawable.music_play_play);
            }
            repeatMode = mService.getMusicPlayer().getRepeatMode();

            KGHotSpecials.DataBean.InfoBean info = mService.getCurrentMusic().getInfo();


            if (info != null) {
                if (info.getExtname().equals(".self")) {
                    getPlayFragment().showSongInfo(info.getRemark(), info.getFilename());
                        // These tracks carry their own image URL. Without one, the album image is
                        // cleared and the background is left unchanged.
                        if (!TextUtils.isEmpty(info.getImgurl())) {
                            getPlayFragment().loadAlbumImage(info.getImgurl());
                            setBackground(info.getImgurl());
                        } else {
                            getPlayFragment().clearAlbumImage();
                        }
                    if (mService.getCurrentMusic() != null) {
                        getLyricFragment().setSong(mService.getCurrentMusic());
                    }
                    // Returns early so the song/singer name path below does not overwrite the
                    // remark and filename already shown.
                    return;
                } else {
                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // album_id. The catch below then shows the text with no cover and the default
                    // background.
                    try {
                        Logger2.warn("LEO_KGS", info.getAlbum_id());
                        KuGouApi.getInstance().fetchAlbumDetail(Integer.parseInt(info.getAlbum_id()), new ApiCallback<KGAlbumDetail>() {
                            @Override
                            public void onSuccess(final KGAlbumDetail detail) {
                                Logger2.warn("LEO_KGS", detail.toString());
                                // View updates from the callback are posted to the UI thread with
                                // runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (detail.getData() == null) {
                                            getPlayFragment().showSongInfo(info.getRemark(), info.getFilename());
                                            getPlayFragment().clearAlbumImage();
                                            if (mService.getCurrentMusic() != null) {
                                                getLyricFragment().setSong(mService.getCurrentMusic());
                                            }
                                        } else {
                                            // The album image URL contains a {size} placeholder
                                            // that is replaced with 480; for example, a path
                                            // ending in {size}/a.jpg becomes 480/a.jpg.
                                            getPlayFragment().loadAlbumImage(detail.getData().getImgurl().replace("{size}", "480"));
                                            setBackground(detail.getData().getImgurl().replace("{size}", "480"));
                                            getPlayFragment().showSongInfo(info.getRemark(), info.getFilename());
                                            if (mService.getCurrentMusic() != null) {
                                                getLyricFragment().setSong(mService.getCurrentMusic());
                                            }
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onError(final String message, final int code) {
                                Logger2.warn("LEO_KGS", message);
                                Logger2.warn("LEO_KGS////", message);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getPlayFragment().showSongInfo(info.getRemark(), info.getFilename());
                                        getPlayFragment().clearAlbumImage();
                                        if (mService.getCurrentMusic() != null) {
                                            getLyricFragment().setSong(mService.getCurrentMusic());
                                        }
                                        // When the lookup fails during playback, the track is
                                        // paused, lyric scrolling stops and the play icon is
                                        // shown.
                                        if (mService.isPlaying()) {
                                            pauseLyricScroll();
                                            mService.pauseMusic();
                                            sendProgressMessage(R.drawable.music_play_play);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        getPlayFragment().showSongInfo(info.getRemark(), info.getFilename());
                        getPlayFragment().clearAlbumImage();
                        setBackground(null);
                        getLyricFragment().setSong(mService.getCurrentMusic());
                    }
                }
                // Returns whether or not the lookup has finished; the callbacks fill in the cover
                // later.
                return;
            } else {
                loadSongCover();
            }

            // Reached only for tracks without info, after loadSongCover has run.
            String songName = mService.getCurrentMusic().getSongName();
            String singer = mService.getCurrentMusic().getSingerName();
            getPlayFragment().showSongInfo(songName, singer);

            if (mService.getCurrentMusic() != null) {
                getLyricFragment().setSong(mService.getCurrentMusic());
            } else {
                getLyricFragment().setSong(null);
            }
        }
    }

    /**
     * Picks a cover for a track without info, trying in order: a URL cached in the application
     * under the track's id key, a cover file found by CoverLoader, the track's own image URL, and
     * finally an image that CoverLoader extracts asynchronously. The subtitle is passed to
     * FileUtils.getFileSize as a path; if its size is zero or less, the default background is
     * used.
     */
    private void loadSongCover() {
        if (mService != null && mService.getCurrentMusic() != null) {
            String url = N2Application.getInstance().getStringByKey(mService.getCurrentMusic().getIdKey());
            if (url != null && !url.isEmpty()) {
                // The literal value default_cover, or a subtitle file with no size, selects the
                // default background and leaves the album image untouched.
                if ("default_cover".equals(url) || FileUtils.getFileSize(mService.getCurrentMusic().getSubtitle()) <= 0) {
                    Logger2.traceTagged("xjp", "loadSongCover default_cover");
                    setBackground(null);
                } else {
                    Logger2.traceTagged("xjp", "loadSongCover getArtworkMap  = " + url);
                    if (!url.equals(lastCoverUrl)) { //有新的图片过来就刷新
                        applyCover(url);
                        getPlayFragment().loadAlbumImage(url);
                    }
                    // Recorded even when unchanged, so the next call with the same URL is skipped.
                    lastCoverUrl = url;
                }
            } else {
                String coverPath = CoverLoader.getCoverPath(mService.getCurrentMusic());
                // A size above zero serves as the existence check; the path is converted to a file
                // URI before it is passed to the image loaders.
                if (FileUtils.getFileSize(coverPath) > 0) {
                    Logger2.traceTagged("xjp", "loadSongCover getBitmapPath  = " + CoverLoader.toFileUri(coverPath));
                    getPlayFragment().loadAlbumImage(CoverLoader.toFileUri(coverPath));
                    setBackground(CoverLoader.toFileUri(coverPath));
                } else {
                    if (mService.getCurrentMusic().getImageUrl() != null && !mService.getCurrentMusic().getImageUrl().isEmpty()) {
                        Logger2.traceTagged("xjp", "loadSongCover getArtwork  = " + mService.getCurrentMusic().getImageUrl());
                        getPlayFragment().loadAlbumImage(mService.getCurrentMusic().getImageUrl());
                        setBackground(mService.getCurrentMusic().getImageUrl());
                    } else {
                        if (FileUtils.getFileSize(mService.getCurrentMusic().getSubtitle()) <= 0) {
                            setBackground(null);
                        } else {
                            // The result arrives through the callback; a null result falls back to
                            // the default background.
                            CoverLoader.loadSongCover(mService.getCurrentMusic(), new CoverLoader.CoverCallback() {
                                @Override
                                public void onResult(Uri result) {
                                    if (result != null) {
                                        Logger2.traceTagged("xjp", "loadSongCover1 onSeccess result = " + result.toString());
                                        applyCover(result.toString());
                                    } else {
                                        setBackground(null);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } else {
            setBackground(null);
        }
    }

    /**
     * If url equals this track's local cover path, the file must have a size above zero and is
     * passed as a file URI, otherwise the default background is used. Any other string is passed
     * through unchanged.
     */
    private void applyCover(String url) {
        String localCoverPath = CoverLoader.getCoverPath(mService.getCurrentMusic());

        if(url.equals(localCoverPath)){

            if (FileUtils.getFileSize(url) > 0) {
                setBackground(CoverLoader.toFileUri(url));
            }else{
                setBackground(null);
            }

        }else{
            setBackground(url);
        }
    }

    /**
     * A null or empty value shows the bundled blurred background, and currentCover prevents
     * reloading an image already shown. Example: two calls with the same URL load it once; a later
     * call with null switches to the default and stores the marker.
     */
    private void setBackground(String coverUrl) {

        if (coverUrl == null || coverUrl.isEmpty()) {
            if (StringUtils.isEmpty(currentCover) || !currentCover.equals(defaultCover)) { //是否需要刷新默认图
                currentCover = defaultCover;
                FrescoUtils.setPostprocessedResource(musicPlayBg, new BlurPostprocessor(), R.drawable.player_page_bg);
            }
            return;
        }

        if (currentCover == null || !currentCover.equals(coverUrl)) {
            currentCover = coverUrl;
            // BlurPostprocessor blurs the image before it is displayed; player_page_bg is passed
            // as the fallback resource.
            FrescoUtils.setPostprocessedUrl(musicPlayBg, new BlurPostprocessor(), coverUrl, R.drawable.player_page_bg);
        }
    }

    @OnClick({R.id.music_play_back_btn, R.id.music_play_eq_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_play_back_btn:
                finish();
                break;
            case R.id.music_play_eq_btn:
                Intent intent = new Intent(PlayerActivity.this, EqualizerActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens only when there is a current track and a non-empty playlist. The dialog is created
     * once and refilled on each call with the current repeat mode, playlist and track, and its
     * listener is replaced every time.
     */
    public void showPlaylistDialog() {
        if (mService != null && mService.getCurrentMusic() != null && mService.getMusicPlayer().getPlaylist().size() > 0) {
            if (playlistDialog == null) {
                playlistDialog = new PlaylistDialog(this);
            }

            playlistDialog.showPlaylist(mService.getMusicPlayer().getRepeatMode(), mService.getMusicPlayer().getPlaylist(), mService.getCurrentMusic());
            playlistDialog.setPlaylistListener(new PlaylistDialog.PlaylistListener() {

                @Override
                public void onRepeatModeChanged(int newRepeatMode) {
                    // The mode sent by the dialog is ignored; the activity advances its own
                    // repeatMode instead.
                    cycleRepeatMode();
                }

                @Override
                public void onTrackAction(int actionId, PlayableTrack track) {
                    Logger2.warn("LEO_MUSIC", "" + (track.getInfo() == null ? null : track.getInfo().getRemark()));
                    // The confirmation dialog and its listener are created on first use only;
                    // setItem attaches the tapped track before each show.
                    if (deleteDialog == null) {
                        deleteDialog = new VerdictDialog(PlayerActivity.this);
                        deleteDialog.showVerdictRes(R.string.delete_dialog_view_hint, R.string.search_dialog_btn1, R.string.confirm);
                        deleteDialog.setButtonColors();
                        deleteDialog.setListener(new VerdictDialog.VerdictListener() {
                            @Override
                            public void onFirstClick() {
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick(final PlayableTrack track) {
                                deleteDialog.dismiss();
                                if (track == null) {
                                    return;
                                }
                                Logger2.warn("LEO_MUSIC_LAST", "" + (track.getInfo() == null ? null : track.getInfo().getRemark()));
                                playlistDialog.addTrack(track);

                                if (mService != null) {
                                    mService.getMusicPlayer().removeSong(track);

                                    // If the removal leaves no current track, both the dialog and
                                    // the player screen close.
                                    if (mService.getCurrentMusic() == null) {
                                        playlistDialog.dismiss();
                                        finish();
                                    }
                                }
                            }
                        });
                    }

                    deleteDialog.setItem(track);
                    deleteDialog.show();
                }

                @Override
                public void onPlayFrom(List<PlayableTrack> playableTracks, int trackIndex) {
                    if (mService != null) {
                        // Uses the stored repeat type rather than the activity's repeatMode.
                        playMusicList(playableTracks, AppPreferences.getRepeatType(), trackIndex);
                        playlistDialog.dismiss();
                    }

                }

                @Override
                public void onPlayAll(final List<PlayableTrack> playableTracks) {
                    // Starts from index 0 and, unlike onPlayFrom, leaves the dialog open.
                    playMusicList(playableTracks, AppPreferences.getRepeatType(), 0);
                }
            });
            playlistDialog.show();
        }
    }

    /**
     * Steps repeatMode through 0, 1, 2 and back to 0 (for example, 2 becomes 3 and wraps to 0),
     * then pushes it to the service and the song page. The mode is saved as the stored default
     * only when the current track's quality is null.
     */
    public void cycleRepeatMode() {

        repeatMode++;
        Logger2.warn("LEO_ROOT", "" + repeatMode);

        if (repeatMode > 2) {
            repeatMode = 0;
        }

        mService.setRepeatMode(repeatMode);

        if (mService.getCurrentMusic() != null) {
            if (mService.getCurrentMusic().getQuality() == null) {
                AppPreferences.setRepeatType(repeatMode);
            }
        }

        getPlayFragment().updatePlayMode(repeatMode);
    }

    /**
     * The argument is a drawable id for the play button. Removing the pending message 19 first
     * means only the last request within 200 ms takes effect; for example, pause followed quickly
     * by play shows the play icon.
     */
    public void sendProgressMessage(int progress) {
        mHandler.removeMessages(19);
        Message msg = new Message();
        msg.what = 19;
        msg.arg1 = progress;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Message 5 updates progress and reschedules itself every 1000 ms, forming the polling loop
     * that other code starts with a 100 ms delay. Message 19 sets the icon carried in arg1. Once
     * isDestroy is set, neither message is handled and the loop stops.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (isDestroy) {
            return;
        }
        switch (msg.what) {
            case 5:
                updateProgress();
                mHandler.removeMessages(5);
                mHandler.sendEmptyMessageDelayed(5, 1000);
                break;
            case 19:
                getPlayFragment().setPlayIcon(msg.arg1);
                break;
        }

    }

    /**
     * Handles player status from the base class. Unlike the receiver's action.music.player branch,
     * start here also sets the pause icon, update_repeat and n2_status_changed are handled, and no
     * loading dialog is touched.
     */
    @Override
    protected void handMusicPlayerMsg(Intent intent) {
        super.handMusicPlayerMsg(intent);
        String what = intent.getStringExtra("status");
        Logger2.traceTagged("xjp", "MusicReceiver what = " + what);
        if (what != null) {
            switch (what) {
                case "is_prepared":
                case "seek_to":
                    mHandler.removeMessages(5);
                    mHandler.sendEmptyMessageDelayed(5, 100);
                    break;
                case "start":
                    mHandler.removeMessages(5);
                    mHandler.sendEmptyMessageDelayed(5, 100);
                    sendProgressMessage(R.drawable.music_play_pause);
                    break;
                case "null_url":
                    // The toast is shown only while the activity is in the foreground.
                    if (!inBackground) {
                        makeText(getString(R.string.music_url_null), Toast.LENGTH_SHORT);
                    }
                    break;
                case "pause":
                case "stop":
                    sendProgressMessage(R.drawable.music_play_play);
                    break;
                case "do_play":
                    getPlayFragment().updateProgress(0, 0);
                    refreshPlayerViews();
                    break;
                case "3g_play":
                    if (!inBackground) {
                        makeText(getString(R.string.is_3g_play), Toast.LENGTH_SHORT);
                    }
                    break;
                case "reset":
                    getPlayFragment().updateProgress(0, 0);
                    break;
                case "update_repeat": //播放模式更新
                    // The -1 default means no mode was sent, and the case is ignored. A value
                    // above 2 wraps to 0, so 3 is shown as 0.
                    int currentRepeatMode = intent.getIntExtra("repeat_mode", -1);
                    if (currentRepeatMode >= 0) {
                        if (repeatMode != currentRepeatMode) {

                            repeatMode = currentRepeatMode;
                            if (repeatMode > 2) {
                                repeatMode = 0;
                            }
                            getPlayFragment().updatePlayMode(repeatMode);

                        }
                        // Runs for any valid mode, whether or not it changed.
                        refreshPlayerViews();
                    }
                    break;
                case "n2_status_changed":
                    refreshPlayerViews();
                    break;
            }
        }
    }

    /**
     * Does nothing in the background, so the polling loop keeps running without touching views
     * until the activity resumes. Without a service, progress is reset to 0 of 0.
     */
    private void updateProgress() {
        if (!isDestroy && !inBackground) {
            if (mService != null) {
                long position = mService.getCurrentPosition();
                long duration = mService.getDuration();

                getPlayFragment().updateProgress(position, duration);
                updateLyricProgress(position);
            } else {
                getPlayFragment().updateProgress(0, 0);
            }
        }
    }

    private void updateLyricProgress(long position) {
        if (getLyricFragment() != null) {
            getLyricFragment().updateProgress(position);
        }
    }


    /**
     * Handles the local broadcasts registered in onCreate. action.seek.to shows the loading
     * dialog, status BUFFERING_END dismisses it, and do_play also hides the shared LoadingDialogs
     * spinner before refreshing.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "action.msg.collect.music":
                    case "kg.load.collect.finish": //加载收藏列表
                        getPlayFragment().markCollected();
                        break;
                    case "action.music.player":
                        //音乐播放状态
                        final String what = intent.getStringExtra("status");
                        if (what != null) {
                            switch (what) {
                                case "is_prepared":
                                case "seek_to":
                                case "start":
                                    // Here start only restarts polling; the play icon is left to
                                    // refreshPlayerViews and handMusicPlayerMsg.
                                    mHandler.removeMessages(5);
                                    mHandler.sendEmptyMessageDelayed(5, 100);
                                    break;
                                case "null_url":
                                    if (!inBackground) {
                                        makeText(getString(R.string.music_url_null), Toast.LENGTH_SHORT);
                                    }
                                    break;
                                case "pause":
                                case "stop":
                                    sendProgressMessage(R.drawable.music_play_play);
                                    break;
                                case "do_play":
                                    LoadingDialogs.hideLoading();
                                    getPlayFragment().updateProgress(0, 0);
                                    refreshPlayerViews();
                                    break;
                                case "3g_play":
                                    if (!inBackground) {
                                        makeText(getString(R.string.is_3g_play), Toast.LENGTH_SHORT);
                                    }
                                    break;
                                case "reset":
                                    getPlayFragment().updateProgress(0, 0);
                                    break;
                                case "BUFFERING_END":
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    break;
                            }
                        }
                        break;
                    case "action.music.down.finish": //下载完成
                        getPlayFragment().updateDownloadIcon();
                        break;
                    case "action.seek.to":
                        // The isShowing check keeps repeated seek broadcasts from showing the
                        // dialog again.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        break;
                }
            }
        }
    }; // end of receiver


    /**
     * Called from the album lookup error path so that lyric scrolling stops along with the paused
     * track.
     */
    public void pauseLyricScroll() {
        if (getLyricFragment() != null) {
            getLyricFragment().pauseScroll();
        }
    }

    /**
     * Restarts lyric scrolling on the lyrics page.
     */
    public void resumeLyricScroll() {
        if (this.getLyricFragment() != null) {
            getLyricFragment().startScroll();
        }
    }


}
