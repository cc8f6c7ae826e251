/*
 * Runs the player screen's control panel: it shows the current track's title, artist, cover,
 * elapsed and total time and a 0–10000 seek bar, and passes button taps to the playback service
 * and the hosting player activity. The host activity's mService is read again on every call rather
 * than stored, so each handler first checks for a missing activity, service or current track.
 * State comes in through the public methods showSongInfo, loadAlbumImage, updateProgress,
 * updatePlayMode, setPlayIcon and updateDownloadIcon. Title, artist and cover URL are also kept in
 * fields, so syncPlayerState can repaint them when the view is rebuilt. The previous and next
 * buttons run the service call on an IO thread and come back to the main thread to refresh the
 * collect icon.
 */
package com.draritra.n2.fragment;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.kugou_music.PlayerActivity;
import com.draritra.n2.activity.kugou_music.WebViewActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.DateUtils;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.draritra.equalizer.view.MusicVipDialog;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.MusicCacheManager;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGMusicPlayEntity;
import com.priderio.life.R;


/**
 * Expects to be hosted by an N2BaseActivity, and for several actions by a PlayerActivity, since it
 * casts getActivity() to those types without checking.
 */
public class MusicPlayFragment extends Fragment {

    /**
     * ButterKnife binding made in onCreateView and released in onDestroyView; each onCreateView
     * replaces it with a fresh binding to the same root view.
     */
    Unbinder binding;
    /**
     * 歌名
     */
    @BindView(R.id.music_play_songname)
    TextView songName;
    /**
     * music vip
     */
    @BindView(R.id.music_play_img_vip)
    ImageView musicPlayImgVip;
    /**
     * 播放模式图标
     */
    @BindView(R.id.music_play_single)
    ImageView musicPlaySingle;
    /**
     * 播放时间
     */
    @BindView(R.id.music_play_time)
    TextView musicPlayTime;
    /**
     * 播放总时间
     */
    @BindView(R.id.music_play_time_total)
    TextView musicPlayTimeTotal;
    /**
     * 播放进度
     */
    @BindView(R.id.music_play_progress)
    SeekBar musicPlayProgress;
    /**
     * 播放的专辑
     */
    @BindView(R.id.ivAlbumBlur)
    SimpleDraweeView albumImage;
    /**
     * 专辑作者信息
     */
    @BindView(R.id.music_play_singer)
    TextView singer;
    /**
     * 专辑信息
     */
    @BindView(R.id.music_play_songinfo)
    ImageView musicPlaySonginfo;
    /**
     * 收藏
     */
    @BindView(R.id.music_play_collect_btn)
    ImageView musicPlayCollectBtn;
    /**
     * 下载
     */
    @BindView(R.id.music_play_download_btn)
    ImageView musicPlayDownloadBtn;
    /**
     * 播放/暂停
     */
    @BindView(R.id.music_play_play_btn)
    ImageView musicPlayPlayBtn;

    /**
     * Marker view whose left margin updateMarkPosition sets from the seek bar width and the track
     * duration.
     */
    @BindView(R.id.music_play_mark)
    View musicMark;

    /**
     * 歌曲名称
     */
    private String songTitle;
    /**
     * 歌手名称
     */
    private String artistName;
    /**
     * 专辑图片地址
     */
    private String albumImageUrl;
    /**
     * 当前已加载的专辑图片地址
     */
    private String currentImageUrl;

    /**
     * 菜单
     */
    private MusicMoreMenuDialog songMenu;
    /**
     * 根视图
     */
    private View mRootView;
    /**
     * 时长(毫秒)
     */
    private long durationMs;
    private boolean firstLoad = true;

    public static MusicPlayFragment newInstance() {
        return new MusicPlayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is kept in mRootView, so when the fragment's view is destroyed and
        // created again the same view tree is reused rather than inflated anew; the views are
        // bound to it again each time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.music_play_fragment, container, false);
            mRootView.setTag(1);
        }
        binding = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bar works in ten-thousandths of the track so updateProgress can place it finely; for
        // example, one minute into a four-minute track is 2500.
        musicPlayProgress.setMax(10000);

        musicPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            /**
             * 按下进度条时
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * 放开进度条时
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The touch can end after the fragment has left its activity, and the service is
                // only reachable through the activity.
                if (getActivity() == null) {
                    return;
                }
                N2Service mService = ((N2BaseActivity) getActivity()).mService;
                // The seek is dropped when the service is missing, or when the current track has a
                // non-null quality value.
                if (((N2BaseActivity) getActivity()).mService == null || mService.getCurrentMusic() != null && mService.getCurrentMusic().getQuality() != null) {
                    return;
                }
                // A seek is only sent when a track is current and the player's playlist has at
                // least one entry.
                if (mService != null && mService.getCurrentMusic() != null && mService.getMusicPlayer().getPlaylist().size() > 0) {
                    // Converts the 0–10000 bar position to 0–100 before handing it to seekTo; for
                    // example, 7500 becomes 75. The 100L keeps the multiplication in long
                    // arithmetic.
                    mService.seekTo((int) (seekBar.getProgress() * 100L / 10000));
                }
            }
        });
        // 恢复播放界面(切换到别的activity再进来时)
        syncPlayerState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新缓存及收藏图标
     */
    private void refreshCollectState() {
        // Runs only when the host, its service and a current track all exist. The download icon
        // follows the cache state, then the collect icon and its tag are reset to not-collected
        // before a match is searched for.
        if (getActivity() != null && ((N2BaseActivity) getActivity()).mService != null && ((N2BaseActivity) getActivity()).mService.getCurrentMusic() != null) {
            if (MusicCacheManager.getInstance().isSongCached(getContext(), ((N2BaseActivity) getActivity()).mService.getCurrentMusic())) {
                musicPlayDownloadBtn.setImageResource(R.drawable.kugou_music_downed_icon);
            } else {
                musicPlayDownloadBtn.setImageResource(R.drawable.music_play_download_btn);
            }
            musicPlayCollectBtn.setImageResource(R.drawable.music_play_collect_btn);
            musicPlayCollectBtn.setTag("");
            int size = N2Application.getInstance().collectionSongs.size();
            String fileName = ((N2BaseActivity) getActivity()).mService.getCurrentMusic().getInfo().getFilename();
            // Also matches collection entries stored by file name, built as "<filename> -
            // <remark>.mp3"; for example, filename "A" and remark "B" give "A - B.mp3".
            String xxx = fileName + " - " + ((N2BaseActivity) getActivity()).mService.getCurrentMusic().getInfo().getRemark() + ".mp3";
            // The first collection entry that matches by hash or by that built name sets the
            // collected icon and tag and returns, so collectedTracks is then not searched.
            for (int i = 0; i < size; i++) {
                if (N2Application.getInstance().collectionSongs.get(i).getHash().equals(((N2BaseActivity) getActivity()).mService.getCurrentMusic().getInfo().getHash()) || xxx.equals(N2Application.getInstance().collectionSongs.get(i).getFilename())) {
                    musicPlayCollectBtn.setImageResource(R.drawable.music_play_collected_btn);
                    musicPlayCollectBtn.setTag("collect");
                    return;
                }
            }

            // Falls back to tracks added to collectedTracks by the collect success callback,
            // matched by hash only; this loop keeps scanning after a match.
            for (int i = 0; i < N2Application.getInstance().collectedTracks.size(); i++) {
                if (N2Application.getInstance().collectedTracks.get(i).getInfo().getHash().equals(((N2BaseActivity) getActivity()).mService.getCurrentMusic().getInfo().getHash())) {
                    musicPlayCollectBtn.setImageResource(R.drawable.music_play_collected_btn);
                    musicPlayCollectBtn.setTag("collect");
                }
            }
        }

    }

    /**
     * 恢复播放界面(切换到别的activity再进来时)
     */
    private void syncPlayerState() {
        // Replays the state kept in fields into freshly bound views; any exception, such as one
        // from a missing service, is swallowed so view creation carries on.
        try {
            // 如果当前界面信息为空，使用传递过来的信息更新当前界面信息
            boolean isUIEmpty = TextUtils.isEmpty(songName.getText().toString()) || TextUtils.isEmpty(singer.getText().toString());
            // Title and artist are rewritten only when either label is empty and both stored
            // values are present.
            if (isUIEmpty && !TextUtils.isEmpty(songTitle) && !TextUtils.isEmpty(artistName)) {
                showSongInfo(songTitle, artistName);
            }
            if (!TextUtils.isEmpty(albumImageUrl)) {
                loadAlbumImage(albumImageUrl);
            }
            if (getActivity() != null) {
                // The repeat-mode icon is taken from the service's music player.
                updatePlayMode(((N2BaseActivity) getActivity()).mService.getMusicPlayer().getRepeatMode());
                if (((N2BaseActivity) getActivity()).mService != null && ((N2BaseActivity) getActivity()).mService.getCurrentMusic() != null) {
                    if (MusicCacheManager.getInstance().isSongCached(getContext(), ((N2BaseActivity) getActivity()).mService.getCurrentMusic())) {
                        musicPlayDownloadBtn.setImageResource(R.drawable.kugou_music_downed_icon);
                    } else {
                        musicPlayDownloadBtn.setImageResource(R.drawable.music_play_download_btn);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示当前播放的歌曲名及其歌手等
     *
     * @param songTitle  歌名
     * @param artistName 歌手
     */
    public void showSongInfo(String songTitle, String artistName) {
        // artistName and songTitle are stored before the activity check, so a call made while
        // detached is still shown later by syncPlayerState.
        this.artistName = artistName;
        // Removes every ".mp3" occurrence; for example, "Song.mp3" becomes "Song".
        if (songTitle.contains(".mp3")) {
            songTitle = songTitle.replace(".mp3", "");
        }
        this.songTitle = songTitle;

        if (getActivity() == null) {
            return;
        }
        songName.setText(songTitle);
        singer.setText(artistName);
        // Casts to PlayerActivity rather than N2BaseActivity, so this path requires that host.
        PlayableTrack playableTrack = ((PlayerActivity) getActivity()).mService.getCurrentMusic();
        if (playableTrack != null && playableTrack.getInfo() != null) {
            if (playableTrack.getInfo().isVip()) {
                musicPlayImgVip.setVisibility(View.VISIBLE);
            } else {
                musicPlayImgVip.setVisibility(View.GONE);
            }
            // Tracks whose extname is ".self" hide the collect and song-info buttons; all other
            // tracks show them.
            if (playableTrack.getInfo().getExtname().equals(".self")) {
                musicPlayCollectBtn.setVisibility(View.GONE);
                musicPlaySonginfo.setVisibility(View.GONE);
            } else {
                musicPlayCollectBtn.setVisibility(View.VISIBLE);
                musicPlaySonginfo.setVisibility(View.VISIBLE);
            }
        }
        // Updates the download and collect icons for the track now shown.
        refreshCollectState();
    }

    /**
     * 修改歌曲进度mark位置
     */
    private void updateMarkPosition() {
        // The runnable is posted rather than run inline, so it reads durationMs after
        // updateProgress has stored the new duration. The Handler binds to the calling thread's
        // Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // tt is the duration in minutes, and the margin is the bar width divided by
                    // it, which is the pixel position of the one-minute point. For example, 240000
                    // ms gives 4.0, an 800 px bar gives 200, and adding 4 makes 204. Any failure
                    // while laying out is swallowed.
                    float tt = (float) ((float) (durationMs / 1000.0) / 60.0);
                    float markMargin = (float) musicPlayProgress.getWidth() / tt;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) musicMark.getLayoutParams();
                    layoutParams.leftMargin = (int) markMargin + 4;
                    musicMark.setLayoutParams(layoutParams);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * 显示专辑图片
     */
    public void loadAlbumImage(String albumImageUrl) {
        // The URL is stored even when detached, so syncPlayerState can load it later.
        this.albumImageUrl = albumImageUrl;
        if (getActivity() == null) {
            return;
        }
        // Glide runs only when the URL differs from the last one loaded, so repeated calls with
        // the same cover do not reload it.
        if (currentImageUrl == null || !currentImageUrl.equals(albumImageUrl)) {
            currentImageUrl = albumImageUrl;
            // Loads with memory and disk caching turned off, then applies center-crop and 15 dp
            // corners converted to pixels, using the same placeholder shape while loading and on
            // error.
            Glide.with(getActivity()).load(albumImageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.shape_my_placeholder_rect_bg).transform(new CenterCrop(), new RoundedCornersTransformation(getActivity(), DensityUtils.dip2px(getActivity(), 15.0F))).error(R.drawable.shape_my_placeholder_rect_bg).into(albumImage);
        }
    }

    /**
     * 清除专辑图片
     */
    public void clearAlbumImage() {
        // Clearing sets both stored URLs to the empty string, so a second clear does nothing, and
        // any later non-empty URL passed to loadAlbumImage differs and gets loaded.
        albumImageUrl = "";
        if (getActivity() == null) {
            return;
        }
        if (currentImageUrl == null || !currentImageUrl.equals(albumImageUrl)) {
            currentImageUrl = albumImageUrl;
            // Sets a default drawable directly on the drawee view, without going through Glide.
            albumImage.setActualImageResource(R.drawable.music_play_img_default);
        }
    }

    /**
     * 更新播放进度
     */
    public void updateProgress(long progress, long duration) {
        // A changed duration triggers a repositioning of the marker; the posted runnable runs
        // after the assignment below, so it sees the new value.
        if (this.durationMs != duration) {
            updateMarkPosition();
        }
        this.durationMs = duration;
        try {
            String progress_text = DateUtils.formatDuration(progress);
            String duration_text = DateUtils.formatDuration(duration);
            musicPlayTime.setText(progress_text);
            musicPlayTimeTotal.setText(duration_text);
            // Scales progress into the bar's 0–10000 range; for example, 60000 of 240000 ms is
            // 2500. A zero duration throws ArithmeticException, which is caught and resets the bar
            // to 0.
            musicPlayProgress.setProgress((int) (progress * 10000 / duration));
        } catch (Exception e) {
            if (musicPlayProgress != null) {
                musicPlayProgress.setProgress(0);
            }
        }

    }

    public void updatePlayMode(int playMode) {
        // Returns when the fragment is not attached, since getResources needs a context.
        if (!isAdded()) {
            return;
        }
        // Mode 1 shows the music_play_single icon, mode 2 the music_play_random icon, and any
        // other value music_play_root.
        switch (playMode) {
            default:
                musicPlaySingle.setImageDrawable(getResources().getDrawable(R.drawable.music_play_root));
                break;
            case 1:
                musicPlaySingle.setImageDrawable(getResources().getDrawable(R.drawable.music_play_single));
                break;
            case 2:
                musicPlaySingle.setImageDrawable(getResources().getDrawable(R.drawable.music_play_random));
                break;
        }
    }

    /**
     * Sets the same icon and "collect" tag that refreshCollectState and the collect click read, so
     * a later tap on collect shows a toast instead of calling the API.
     */
    public void markCollected() {
        musicPlayCollectBtn.setImageResource(R.drawable.music_play_collected_btn);
        musicPlayCollectBtn.setTag("collect");
    }

    /**
     * 刷新缓存图标
     */
    public void updateDownloadIcon() {
        // Same cache check as in refreshCollectState, without touching the collect icon.
        if (getActivity() != null && ((N2BaseActivity) getActivity()).mService != null && ((N2BaseActivity) getActivity()).mService.getCurrentMusic() != null) {
            if (MusicCacheManager.getInstance().isSongCached(getContext(), ((N2BaseActivity) getActivity()).mService.getCurrentMusic())) {
                musicPlayDownloadBtn.setImageResource(R.drawable.kugou_music_downed_icon);
            } else {
                musicPlayDownloadBtn.setImageResource(R.drawable.music_play_download_btn);
            }
        }
    }

    /**
     * 更新播放/暂停按钮
     *
     * @param res 图标资源
     */
    public void setPlayIcon(int res) {
        // Skips the update while detached, since getResources needs a context.
        if (!isAdded()) {
            return;
        }
        musicPlayPlayBtn.setImageDrawable(getResources().getDrawable(res));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; mRootView itself is kept for the next
        // onCreateView.
        binding.unbind();
    }

    @OnClick({
            R.id.music_play_play_btn, R.id.music_play_last_btn, R.id.music_play_next_btn, R.id.music_play_list_btn,
            R.id.music_play_collect_btn, R.id.music_play_download_btn, R.id.music_play_single, R.id.music_play_songinfo
    })
    public void onViewClicked(View view) {
        // 获取service
        N2Service mService;
        if (getActivity() != null) {
            mService = ((N2BaseActivity) getActivity()).mService;
        } else {
            mService = null;
        }
        // Every button needs both the activity and its service, so a tap is ignored when either is
        // missing.
        if (mService == null || getActivity() == null) {
            return;
        }
        // clMusic may be null here; each case that uses it either checks it or calls
        // isPlaybackEmpty first.
        PlayableTrack clMusic = mService.getCurrentMusic();
        switch (view.getId()) {
            case R.id.music_play_collect_btn:
                // The "collect" tag marks a track that is already collected; a tap then only shows
                // a toast saying that removal must be done elsewhere, and no API call is made.
                if (musicPlayCollectBtn.getTag() != null && musicPlayCollectBtn.getTag().equals("collect")) {
                    showToast("您需要到酷狗App中取消收藏！", Toast.LENGTH_SHORT);
                    return;
                }
                if (clMusic == null) {
                    return;
                }
                if (clMusic.getInfo() == null) {
                    return;
                }
                // Tracks whose extname is "local" cannot be collected and only get a toast.
                if (clMusic.getInfo().getExtname().equals("local")) {
                    showToast(getResources().getString(R.string.can_not_collect_local_songs), Toast.LENGTH_SHORT);
                    return;
                }
                // The callback may arrive off the main thread, so both outcomes are posted to the
                // UI thread and are dropped if the fragment has lost its activity.
                KuGouApi.getInstance().collectSong(clMusic.getInfo().getFilename(), clMusic.getInfo().getHash(), new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    musicPlayCollectBtn.setImageResource(R.drawable.music_play_collected_btn);
                                    showToast(getResources().getString(R.string.favorite_song_success), Toast.LENGTH_SHORT);
                                    musicPlayCollectBtn.setTag("collect");
                                    // After a successful collect, the favorites are reloaded, the
                                    // track is appended to collectedTracks so refreshCollectState
                                    // will find it, and the service refreshes its cover.
                                    KuGouApi.getInstance().loadFavoriteCollection();
                                    N2Application.getInstance().collectedTracks.add(clMusic);
                                    mService.updateSongCover(clMusic);
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(String error, int errorCode) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(error, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.music_play_download_btn:
                if (clMusic == null) {
                    return;
                }
                if (clMusic.getInfo() == null) {
                    return;
                }
                // Songs that are already cached only get a toast.
                if (MusicCacheManager.getInstance().isSongCached(getContext(), clMusic)) {
                    showToast("已缓存！", Toast.LENGTH_SHORT);
                    return;
                }
                if (clMusic.getSongUrl() == null) {
                    return;
                }
                // A song URL equal to this code string opens a dialog instead of downloading.
                // Accepting it starts WebViewActivity with a page address in the "url" extra; any
                // other URL goes to the activity's downloadSong.
                if (clMusic.getSongUrl().equals("200102")) {
                    MusicVipDialog vipDialog = MusicVipDialog.create();
                    vipDialog.setListener(new MusicVipDialog.MusicVipListener() {
                        @Override
                        public void onResult(boolean buy) {
                            if (buy) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                                startActivity(intent);
                            }
                        }
                    });
                    vipDialog.show(getActivity());
                    return;
                }
                ((PlayerActivity) getActivity()).downloadSong(clMusic);

                break;
            case R.id.music_play_last_btn:
                if (isPlaybackEmpty()) {
                    return;
                }
                // Clears the application-wide playForward flag before stepping back.
                N2Application.getInstance().playForward = false;
                try {
                    // A loading dialog is shown before the switch; in this observer, only onError
                    // hides it.
                    LoadingDialogs.showLoading(getActivity());
                    // playPreviousMusic runs on an IO scheduler, and its Boolean result is
                    // delivered on the main thread, where the views can be touched.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {

                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) {
                            Log.d("TAG_MIRO", "subscribe");
                            e.onNext(mService.playPreviousMusic());
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean s) {
                            // A true result refreshes the collect icon for the new track; a false
                            // result shows a network-error toast.
                            if (s) {
                                refreshCollectState();
                            } else {
                                showToast("播放出错，请检查网络！", Toast.LENGTH_SHORT);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialogs.hideLoading();
                            showToast("播放出错，请检查网络！", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onComplete() {


                        }
                    });
                } catch (Exception e) {
                }

                break;
            case R.id.music_play_play_btn:
                if (isPlaybackEmpty()) {
                    return;
                }
                // Toggles on the service's playing state and pauses or resumes the lyric scroll
                // with it. The activity gets the icon the button should show next: the play icon
                // after pausing, the pause icon after resuming.
                if (mService.isPlaying()) {
                    ((PlayerActivity) getActivity()).pauseLyricScroll();
                    mService.pauseMusic();
                    ((PlayerActivity) getActivity()).sendProgressMessage(R.drawable.music_play_play);

                } else {
                    ((PlayerActivity) getActivity()).resumeLyricScroll();
                    mService.resumeMusic();
                    ((PlayerActivity) getActivity()).sendProgressMessage(R.drawable.music_play_pause);
                }
                break;
            case R.id.music_play_next_btn:
                if (isPlaybackEmpty()) {
                    return;
                }
                // Same flow as the previous button, using playNextMusic on the IO scheduler.
                try {
                    LoadingDialogs.showLoading(getActivity());
                    Observable.create(new ObservableOnSubscribe<Boolean>() {

                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) {
                            Log.d("TAG_MIRO", "subscribe");
                            e.onNext(mService.playNextMusic());
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean s) {
                            if (s) {
                                refreshCollectState();
                            } else {
                                showToast("播放出错，请检查网络！", Toast.LENGTH_SHORT);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialogs.hideLoading();
                            showToast("播放出错，请检查网络！", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onComplete() {


                        }
                    });
                } catch (Exception e) {
                }

                break;
            case R.id.music_play_list_btn:
                if (isPlaybackEmpty()) {
                    return;
                }
                // Tracks whose imgurl is "Radio" have no playlist view and only get a toast.
                if (clMusic.getInfo() != null && clMusic.getInfo().getImgurl() != null && clMusic.getInfo().getImgurl().equals("Radio")) {
                    showToast("当前为电台歌曲，无法查看歌单！", Toast.LENGTH_SHORT);
                    return;
                }
                ((PlayerActivity) getActivity()).showPlaylistDialog();
                break;
            case R.id.music_play_single:
                if (isPlaybackEmpty()) {
                    return;
                }
                ((PlayerActivity) getActivity()).cycleRepeatMode();
                break;
            case R.id.music_play_songinfo:
                // Song info needs only a current track, not a non-empty playlist, unlike the other
                // playback buttons.
                if (clMusic == null) {
                    return;
                }
                if (clMusic.getInfo() != null && clMusic.getInfo().getImgurl() != null && clMusic.getInfo().getImgurl().equals("Radio")) {
                    showToast("当前为电台歌曲，无法查看歌曲详情！", Toast.LENGTH_SHORT);
                    return;
                }
                showSongMenu(clMusic);
                break;
            default:
                break;
        }
    }

    private void showSongMenu(PlayableTrack clMusic) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is created once and reused; its listeners are set again on each call,
        // replacing the earlier ones.
        if (songMenu == null) {
            songMenu = new MusicMoreMenuDialog(getActivity());
        }
        songMenu.showActions(-1, clMusic, "hide");
        songMenu.setMenuListener(new MusicMoreMenuDialog.MusicMenuListener() {

            @Override
            public void onNextPlay(int position, PlayableTrack clMusic) {
                if (getActivity() == null || clMusic.getInfo() == null) {
                    return;
                }
                // Fetches a playable URL by hash and album id, stores it on the track, then asks
                // the activity to queue the track to play next. Errors are shown through the
                // activity's makeText.
                KuGouApi.getInstance().fetchPlayUrl(getActivity(), clMusic.getInfo().getHash(), clMusic.getInfo().getAlbum_id(), new ApiCallback<KGMusicPlayEntity>() {
                    @Override
                    public void onSuccess(KGMusicPlayEntity entity) {
                        clMusic.setSongUrl(entity.getData());
                        if (getActivity() == null) {
                            return;
                        }
                        ((PlayerActivity) getActivity()).nextPlayMusic(clMusic);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((PlayerActivity) getActivity()).makeText(msg);
                    }
                });
            }

            @Override
            public void onDownload(int position, PlayableTrack clMusic) {
                if (getActivity() == null) {
                    return;
                }
                // Local tracks only report that they are already cached; all others go to the
                // activity's downloadSong.
                if (clMusic.getInfo().getExtname().equals("local")) {
                    showToast("已缓存！", Toast.LENGTH_SHORT);
                    return;
                }
                ((PlayerActivity) getActivity()).downloadSong(clMusic);
            }

            @Override
            public void onRemove(int listindex, PlayableTrack clMusic) {

            }

            @Override
            public void onJoinPlaylist(int position, PlayableTrack clMusic) {

            }

            @Override
            public void onDelete(int cid, PlayableTrack clMusic) {

            }
        });

        songMenu.setAlbumListener(new MusicMoreMenuDialog.AlbumClickListener() {
            @Override
            public void onSingerClick(KGAlbumDetail albumDetail) {

            }

            @Override
            public void onAlbumClick(KGAlbumDetail albumDetail) {

            }
        });

        // 最后显示 dialog
        songMenu.show();
    }

    /**
     * Returns true when the activity, the service or the current track is missing, or when the
     * playlist is empty; it guards the playback buttons.
     */
    private boolean isPlaybackEmpty() {
        N2Service mService = null;
        if (getActivity() != null) {
            mService = ((N2BaseActivity) getActivity()).mService;
        }
        return getActivity() == null || mService == null || mService.getCurrentMusic() == null || mService.getMusicPlayer().getPlaylist().size() <= 0;
    }

    /**
     * 统一展示Toast
     *
     * @param msg 弹出的内容
     */
    private void showToast(String msg, int duration) {
        // The activity's makeText always receives LENGTH_SHORT; the duration parameter is not
        // passed on.
        if (getActivity() != null) {
            ((N2BaseActivity) getActivity()).makeText(msg, Toast.LENGTH_SHORT);
        }
    }
}
