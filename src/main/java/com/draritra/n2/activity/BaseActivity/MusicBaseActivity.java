package com.draritra.n2.activity.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draritra.message.action.StationMsgProto;
import com.draritra.n2.activity.BatchManagementActivity;
import com.draritra.n2.activity.kugou_music.PlayerActivity;
import com.draritra.n2.activity.kugou_music.WebViewActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.DownloadRequest;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.player.MusicPlayer;
import com.draritra.n2.storage.MusicCacheManager;
import com.draritra.n2.utils.AnimationFactory;
import com.draritra.n2.utils.GsonFactory;
import com.draritra.n2.utils.LocalMusicUtils;
import com.draritra.n2.utils.LoginChecker;
import com.draritra.n2.utils.MusicUtils;
import com.draritra.n2.utils.ReductionSettings;
import com.draritra.equalizer.view.BottomConfirmDialog;
import com.draritra.equalizer.view.FloatingPlayerView;
import com.draritra.equalizer.view.MusicVipDialog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StringUtils;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGMusicPlayEntity;
import com.priderio.kugoo.kgentities.KuGouUserInfo;
import com.priderio.life.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared base for music screens: floating player, local broadcasts, download queueing, and a float
 * refresh that re-arms itself through message 991.
 */
public class MusicBaseActivity extends N2BaseActivity {

    /**
     * Set only by calculateDownloadProgress when the byte total is positive: bytes / 1024 / 1024,
     * truncated, so 5,767,168 bytes gives 5.
     */
    protected long cacheSizeMb;

    /**
     * While this is START, message 0 in handleMessage reschedules itself every second.
     */
    protected N2Application.TaskStatus playState = N2Application.TaskStatus.WAIT;
    protected List<PlayableTrack> playlist = new ArrayList<>();

    /**
     * 底部的条
     */
    private View bottomBar;
    private TextView titleView;
    private TextView durationView;
    private ImageView playIcon;
    private AnimationDrawable iconAnimation;
    private AnimationFactory animationHelper;

    /**
     * Static, so one receiver serves every instance of this class and its subclasses. While it is
     * non-null, onCreate and registerReceiver2 skip registration. As an inner class, it acts on
     * the activity that created it.
     */
    private static MusicActionReceiver musicReceiver;
    private FloatingPlayerView floatView;
    private final byte playerType=2;

    private class MusicActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "kg.song.bar.upd":
                        Logger2.debug("DEV_TIME","ACTION_KG_SONG_BAR_UPD");
                        // Removing before sending collapses a burst of updates into one 991
                        // refresh, 100 ms after the last one.
                        mHandler.removeMessages(991);
                        mHandler.sendEmptyMessageDelayed(991,100);
                        break;
                    case "kg.song.vip":
                        // A dialog needs a live activity window, so nothing is shown once the
                        // activity is destroyed.
                        if(!isDestroyed()) {
                        MusicVipDialog musicVipDialog = MusicVipDialog.create();
                        musicVipDialog.setListener(new MusicVipDialog.MusicVipListener() {
                            @Override
                            public void onResult(boolean isVip) {
                                if (isVip) {
                                    Intent intent1 = new Intent(MusicBaseActivity.this, WebViewActivity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                                    MusicBaseActivity.this.startActivity(intent1);
                                }
                            }
                        });
                        musicVipDialog.show(MusicBaseActivity.this);
                        }
                        break;
                    case "kg.load.collect.finish":
                        stationList();
                        break;
                    case "action.music.no.permission":
                        // The purchase toast is shown from handleMessage case 21.
                        mHandler.obtainMessage(21).sendToTarget();
                        break;
                    case "action.intent.self.no.local":
                        makeText(getString(R.string.please_check_the_network));
                        break;
                }
            }
        }
    }

    /**
     * Same filter as onCreate plus "action.intent.self.no.local"; does nothing while the shared
     * receiver exists.
     */
    protected void registerReceiver2() {
        if (isReceiverUnregistered()) {
            mLBM = LocalBroadcastManager.getInstance(this);
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("kg.load.collect.finish");
            iFilter.addAction("kg.song.vip");
            iFilter.addAction("kg.song.bar.upd");
            iFilter.addAction("action.music.no.permission");
            iFilter.addAction("action.intent.self.no.local");
            mLBM.registerReceiver(getMusicReceiver(), iFilter);
        }
    }

    /**
     * Creates the shared receiver on first use; the "+1" log marks each creation.
     */
    public MusicActionReceiver getMusicReceiver() {
        if (musicReceiver == null) {
            musicReceiver = new MusicActionReceiver();
            Logger2.debug("DEV_REGISTER", "+1");
        }
        return musicReceiver;
    }

    /**
     * Checks only the static field, not whether LocalBroadcastManager still holds the receiver.
     */
    public boolean isReceiverUnregistered() {
        return musicReceiver == null;
    }

    /**
     * Clears the field and broadcasts the change, but does not unregister from
     * LocalBroadcastManager. That must happen first, as onDestroy does.
     */
    public void unregisterReceiver2() {
        if (musicReceiver != null) {
            musicReceiver = null;
            Logger2.debug("DEV_REGISTER", "-1");
            mLBM.sendBroadcast(new Intent("action.music.receiver.unregister"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four actions only; "action.intent.self.no.local" is received only after
        // registerReceiver2.
        if (isReceiverUnregistered()) {
            mLBM = LocalBroadcastManager.getInstance(this);
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("kg.load.collect.finish");
            iFilter.addAction("kg.song.vip");
            iFilter.addAction("kg.song.bar.upd");
            iFilter.addAction("action.music.no.permission");
            mLBM.registerReceiver(getMusicReceiver(), iFilter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 means "booleanAnim" was never stored. The flag only affects a float view that this
        // call creates.
        if (ReductionSettings.getIntSetting("booleanAnim",-1) == -1) {
            refreshFloatView(true);
        } else {
            refreshFloatView(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (floatView != null) {
            floatView.hide();
            floatView = null;
        }
        // Order matters: the receiver must be unregistered before unregisterReceiver2 nulls the
        // field. Because the receiver is shared, this removes it for every instance.
        if (mLBM != null) {
            mLBM.unregisterReceiver(musicReceiver);
            unregisterReceiver2();
        }
    }


    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (ReductionSettings.getIntSetting("booleanAnim",-1) == -1) {
            refreshFloatView(true);
        } else {
            refreshFloatView(false);
        }
    }

    /**
     * Always passes true, whatever "booleanAnim" holds.
     */
    public void showFloatView() {
        refreshFloatView(true);
    }

    /**
     * Dropping the reference makes the next refreshFloatView build and show a new view.
     */
    public void hideFloatView() {
        if (null != floatView) {
            Logger2.debug("DEV_float", "hide");
            floatView.hide();
            floatView = null;
        }
    }

    public boolean isFloatViewShowing() {
        if (floatView == null) {
            return false;
        }
        return floatView.isShowing();
    }

    /**
     * Returns early unless the application reports connecting and headset ready and
     * getConnection2() returns 2. The view is created only once, but the click listener is set
     * again on every call. A 991 refresh follows 100 ms later.
     */
    private void refreshFloatView(boolean isFirst) {
        if (!N2Application.getInstance().isConnecting() || !N2Application.getInstance().isHeadsetReady()) {
            return;
        }
        if(BluetoothClientControl.getConnection2()!=2){
            return;
        }

        if (floatView == null) {
            floatView = new FloatingPlayerView(this);
            floatView.show(isFirst);
        }
        stationList();

        floatView.setOnBtnClicked(new FloatingPlayerView.PlayerActionListener() {
            @Override
            public void onAction(int actionType) {
                // 0 collects the current track, 1 toggles play and pause, 2 opens PlayerActivity.
                switch (actionType) {
                    case 0:
                        final PlayableTrack track = mService.getCurrentTrack();
                        if (track == null) {
                            return;
                        }
                        // Any exception while reading the extension, such as a null info, is
                        // ignored and collecting goes ahead.
                        try {
                            if (track.getInfo().getExtname().equals("local")) {
                                makeText(getString(R.string.can_not_collect_local_songs), 0);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Removing a song from the collection is not done here; an already
                        // collected track only gets a toast.
                        if (floatView.isCollected()) {
                            makeText("您需要到酷狗App中取消收藏！", 0);
                            return;
                        } else {
                            KuGouApi.getInstance().submitRequest(track.getInfo().getFilename(), track.getInfo().getHash(), new ApiCallback<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The callback thread is not assumed, so view, toast and
                                    // broadcast work is posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            floatView.setcollect(true);
                                            makeText(getResources().getString(R.string.favorite_song_success), 0);
                                            // Reloads the remote favorites and records the track
                                            // locally, then notifies broadcast listeners and the
                                            // service.
                                            KuGouApi.getInstance().loadFavoriteCollection();
                                            N2Application.getInstance().favoriteSongs.add(track);

                                            mLBM.sendBroadcast(new Intent("msg_what_update_collect"));
                                            mService.notifyTrackCollected(track);
                                        }
                                    });
                                }

                                @Override
                                public void onError(final String message, int code) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            makeText(message, 0);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 1:
                        recyclerView();
                        break;
                    case 2:
                        Intent intent = new Intent(MusicBaseActivity.this, PlayerActivity.class);
                        MusicBaseActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                        break;
                }
            }
        });
        mHandler.removeMessages(991);
        mHandler.sendEmptyMessageDelayed(991, 100);
    }

    /**
     * 更新悬浮球数据
     * @param song
     */
    protected void updateFloatSong(PlayableTrack song) {
        // A null song resets the view to placeholder text, zero progress and no album icon. Any
        // exception from the service or view is swallowed, and the fields after it stay unchanged.
        if (floatView != null) {
            try {
                if(song==null){
                    floatView.setPlayIcon(false);
                    floatView.setSinger("");
                    floatView.setSongs("ACME MUSIC");
                    floatView.setprogress(0);
                    floatView.setAlbumIcon("");
                    floatView.setIsVip(false);
                }else {
                    if(mService.isPlaying()){
                        floatView.setPlayIcon(true);
                    }else{
                        floatView.setPlayIcon(false);
                    }

                    floatView.setSinger(song.getInfo().getFilename());
                    floatView.setSongs(song.getInfo().getRemark());
                    // Despite the names, duration holds the playback position and current holds
                    // the track length. A position of 0 also refreshes the collect flag.
                    long duration = mService.getCurrentPosition();
                    if(duration==0){
                        stationList();
                    }
                    long current = mService.getDuration();
                    if (current == 0) {
                        floatView.setprogress(0);
                    } else {
                        // Progress runs from 0 to 10000: a position of 30,000 out of 120,000 gives
                        // 2500. A zero length shows 0 instead of dividing by zero.
                        floatView.setprogress((int) (duration * 10000 / current));
                    }
                    floatView.setAlbumIcon(mService.albumIconUrl);
                    floatView.setIsVip(song.getInfo().isVip());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Toggles playback, then schedules a 991 refresh so the float icon follows. Does nothing
     * without a service.
     */
    private void recyclerView() {
        if(mService!=null) {
            if (mService.isPlaying()) {
                mService.pause();
            } else {
                mService.play();
            }
            mHandler.removeMessages(991);
            mHandler.sendEmptyMessageDelayed(991, 100);
        }
    }


    /**
     * Clears the collect flag, then sets it if any collected song matches the current track by
     * hash or by the name "filename - remark.mp3". Stops at the first match.
     */
    private void stationList() {
        if(mService==null||mService.getCurrentTrack()==null||mService.getCurrentTrack().getInfo()==null) return;
        if(floatView==null) return;
        floatView.setcollect(false);
        int size = N2Application.getInstance().collectedSongs.size();
        String name = mService.getCurrentTrack().getInfo().getFilename() + " - " + mService.getCurrentTrack().getInfo().getRemark()+".mp3";
        for (int i = 0; i < size; i++) {
            if (N2Application.getInstance().collectedSongs.get(i).getHash().equals(mService.getCurrentTrack().getInfo().getHash()) || name.equals(N2Application.getInstance().collectedSongs.get(i).getFilename())) {
                floatView.setcollect(true);
                break;
            }
        }
    }

    /**
     * Runs at most once per change of clock hour (0..23), compared with the stored
     * "check_cache_hour". With nothing stored, the default 0 makes hour 0 skip. The hour is saved
     * before deleting, so a failure partway through the loop is not retried within that hour.
     */
    private void clearOldCache() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour != (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "check_cache_hour", 0)) {
            Logger2.debug("DEV_TIME", "clear");
            SharedPrefs.getInstance().put(N2Application.getInstance(), "check_cache_hour", hour);
            long dataTime;
            if (N2Application.getInstance().isDebug()) {
                // 4 h is 14,400,000 ms; 7 days is 604,800,000 ms, which still fits in int
                // arithmetic before widening to long.
                dataTime = 4 * 60 * 60 * 1000;
            } else {
                dataTime = 7 * 24 * 60 * 60 * 1000;
            }
            List<PlayableTrack> list = LocalMusicUtils.listMusicFiles(getApplicationContext());
            for (int i = 0, size = list.size(); i < size; i++) {
                PlayableTrack playableTrack = list.get(i);
                Date d = new Date();
                long now = d.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Logger2.debug("DEV_TIME_MODIFY_now", sdf.format(d));

                // getCategoryId is read as the file time in epoch milliseconds, and getSubtitle as
                // the file path.
                long fileTime = playableTrack.getCategoryId();
                d.setTime(fileTime);
                Logger2.debug("DEV_TIME_MODIFY_file", sdf.format(d));

                long between = now - fileTime;
                Logger2.debug("DEV_TIME_MODIFY_between", between + "");
                // A file exactly at the age limit is deleted too.
                if (between >= dataTime) {
                    Logger2.debug("DEV_TIME_MODIFY_DELETE", playableTrack.getSubtitle());
                    LocalMusicUtils.deleteFile(playableTrack.getSubtitle());
                    MusicCacheManager.getInstance(N2Application.getInstance()).removeMusic(playableTrack);
                }
            }
            com.priderio.kugoo.api2.MusicCacheManager.getInstance().trimCache(getApplicationContext());
        }
    }

    /**
     * 刷新播放状态底部悬浮框（形动态等）等
     */
    protected void refreshPlayerViews() {
        // A missing service or track, a "stop" status or a STOP player state each schedule hiding
        // the bottom bar instead of updating it.
        if (mService == null || mService.getCurrentTrack() == null) {
            scheduleStop();
            return;
        }
        if(mService.getStatus().equals("stop")){
            scheduleStop();
            return;
        }

        if (mService.getPlayer().getState() == MusicPlayer.PlayState.STOP) {
            scheduleStop();
        } else {
            // Without a title view nothing is updated and no tick is scheduled.
            if (titleView == null)
                return;
            titleView.setText("" + mService.getCurrentTrack().getSongName());
            durationView.setText("-" + mService.getCurrentTrack().getSingerName());
            if (mService.isPlaying()) {
                playIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.music_icon_pause));
                if (iconAnimation != null) {
                    iconAnimation.start();
                }
            } else {
                playIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.music_icon_play));
                if (iconAnimation != null) {
                    iconAnimation.stop();
                }
            }
            // Message 1 runs onTimerTick, which is empty here, so this does not repeat by itself.
            scheduleRefresh();
        }
    }

    /**
     * 形动
     * @return
     */
    private AnimationFactory getAnimationHelper() {
        if (animationHelper == null) {
            animationHelper = new AnimationFactory();
        }
        return animationHelper;
    }

    /**
     * 延时刷新
     */
    public void scheduleRefresh() {
        // Both scheduling methods remove messages 0 and 1 first, so only the latest request, tick
        // or hide, fires after 200 ms. These codes belong to uiHandler and are separate from
        // mHandler's.
        if (uiHandler != null) {
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    /**
     * 延时隐藏底部条
     */
    public void scheduleStop() {
        if (uiHandler != null) {
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * Without an explicit Looper, this binds to the thread that constructs the activity.
     */
    final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message mesg) {
            switch (mesg.what) {
                case 0:
                    hideBottomBar();
                    break;
                case 1:
                    onTimerTick();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    private void onTimerTick() {

    }

    /**
     * 隐藏底部条
     */
    private void hideBottomBar() {
        // Acts only while visible. The slide-down animation starts before the bar is set to GONE.
        if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
            if (getAnimationHelper() != null) {
                bottomBar.startAnimation(getAnimationHelper().getDownSlide());
            }
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handMusicPlayerMsg(Intent rMsg) {
        super.handMusicPlayerMsg(rMsg);
        // status must be non-null, because switching on a null String throws NullPointerException.
        String status = rMsg.getStringExtra("status");
        Logger2.debug("DEV_ADAPTER", "222222222222222222"+status);
        switch (status) {
            case "null_url":
                // Toasts are skipped while the activity is in the background.
                if (!inBackground) {
                    makeText(getString(
                            R.string.music_url_null), 0);
                }
                break;
            case "do_play":
                mLBM.sendBroadcast(new Intent("action.msg.update.music"));
                break;
            case "3g_play":
                if (!inBackground) {
                    makeText(getString(
                            R.string.is_3g_play), 0);
                }
                break;
            default:
                // Any status not listed above refreshes the player views.
                refreshPlayerViews();
                break;
        }
    }

    @Override
    protected StationMsgProto.StationMsg getStationMsg() {
        try {
            // Returns null when the extra is absent or its bytes fail to parse.
            byte[] msgbyte = getIntent().getByteArrayExtra("Station_msg");
            if (msgbyte != null) {
                return StationMsgProto.StationMsg.parseFrom(msgbyte);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                refreshUi();
                // The loop continues only while playState is START; any other state ends it after
                // this run.
                if (playState == N2Application.TaskStatus.START) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 1000);

                }
                break;

            case 1:
                onProgressTick();
                break;
            case 21:
                makeText("该歌曲需要单独购买，请到酷狗中购买！");
                break;
            // Each 991 run schedules the next: after 1 s while a track is playing, otherwise after
            // 60 s. clearOldCache is called at the same rate and relies on its hour check.
            case 991:
                if (mService != null && mService.getCurrentTrack() != null) {
                    updateFloatSong(mService.getCurrentTrack());
                } else {
                    updateFloatSong(null);
                }
                clearOldCache();
                // Removing first keeps only one 991 pending, even if another was queued meanwhile.
                mHandler.removeMessages(991);
                if (mService != null && mService.isPlaying() && mService.getCurrentTrack() != null) {
                    mHandler.sendEmptyMessageDelayed(991, 1000);
                } else {
                    mHandler.sendEmptyMessageDelayed(991, 60000);
                }
                break;
        }
    }


    /**
     * Subclasses override onRefreshHook and onProgressTick; both are empty here.
     */
    protected void refreshUi() {
        onRefreshHook();
    }

    /**
     * Called on each progress tick
     */
    protected void onProgressTick() {

    }

    /**
     * Called when the UI refreshes
     */
    protected void onRefreshHook() {

    }

    /**
     * Returns progress in per mille. A null or empty list, or no download manager, gives 0; a
     * non-positive byte total gives 1000. getSourceId is summed as each song's size in bytes.
     */
    protected long calculateDownloadProgress(List<PlayableTrack> tl) {
        if (tl == null || tl.size() <= 0 || getDownLoadManager() == null) { // 容错
            return 0;
        }

        long total = 0L;
        long complet = 0L;
        for (int i = 0; i < tl.size(); i++) {
            DownloadRequest dr = getDownLoadManager().getTask(
                    MusicUtils.getHashKey(tl.get(i)));
            total += tl.get(i).getSourceId();
            // A queued task counts its offset as done; otherwise the size of the file already on
            // disk counts.
            complet += dr != null ? dr.getOffset() :
                    FileUtils.getFileSize(
                            MusicUtils.getSongLocalPath(
                                    mApplication, tl.get(i)));
        }

        if (total <= 0L) {
            return 1000L;
        }

        cacheSizeMb = total / 1024 / 1024;
        // For example, 1,000,000 of 4,000,000 bytes gives 250.
        return complet * 1000 / total;
    }

    /**
     * True only when the stored user info parses, has data with is_vip other than 1, and at least
     * one song is VIP. No stored info, or any exception, gives false.
     */
    private boolean containsVipSong(List<PlayableTrack> songs) {
        boolean result = false;
        try {
            String user_data = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "kg_user_info", "");
            if (!TextUtils.isEmpty(user_data)) {
                KuGouUserInfo userInfo = GsonFactory.createGson().fromJson(user_data, KuGouUserInfo.class);
                if (userInfo.getData() != null) {
                    if (userInfo.getData().getIs_vip() != 1) {
                        boolean isContainsVip = false;
                        for (int i = 0; i < songs.size(); i++) {
                            PlayableTrack track = songs.get(i);
                            if (track != null && track.getInfo() != null) {
                                if (track.getInfo().isVip()) {
                                    isContainsVip = true;
                                }
                            }
                        }
                        result = isContainsVip;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 下载歌曲列表
     *
     * @param songs 列表
     */
    public void downloadSongs(final List<PlayableTrack> songs, MediaItem mediaItem) {

        // If not logged in or given no songs, nothing is queued and no message is shown.
        if (!LoginChecker.isLoggedIn(this)) {
            return;
        }

        // 容错
        if (songs == null || songs.size() <= 0) {
            return;
        }

        // On mobile data before the application is initialized, the user must confirm first. The
        // confirmed path and the else branch then do the same work.
        if (NetworkUtils.isMobileConnected(this) && !N2Application.getInstance().isInitialized()) {
            final BottomConfirmDialog confirmDialog = new BottomConfirmDialog(this);
            confirmDialog.showVerdict(getString(R.string.is_download_3g), null, null);
            confirmDialog.setCallback(new BottomConfirmDialog.ResultCallback() {
                @Override
                public void onCallBack(boolean result) {
                    if (result) {

                        List<String> queue = new ArrayList<>();

                        // The toast is chosen before queueing, so it does not reflect whether each
                        // song was actually added.
                        if (containsVipSong(songs)) { // 有vip歌曲
                            makeText(getString(R.string.add_download_list_success_other), 0);
                        } else {
                            makeText(getString(R.string.add_download_list_success), 0);
                        }
                        // addToDownload toggles: a song that is already queued is removed rather
                        // than added again.
                        for (int i = 0; i < songs.size(); i++) {
                            String url = addToDownload(songs.get(i), false);
                            if (StringUtils.isNotEmpty(url)) {
                                queue.add(url);
                            }
                        }

                        // Starts the once-a-second refresh (message 0) and a progress tick
                        // (message 1), both after 100 ms.
                        setPlayState(N2Application.TaskStatus.START);
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0, 100);
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 100);
                    }
                }
            });
            confirmDialog.show();


        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                makeText(getString(R.string.please_check_the_network), 0);
                return;
            }
            List<String> queue = new ArrayList<>();
            if (containsVipSong(songs)) {
                makeText(getString(R.string.add_download_list_success_other), 0);
            } else {
                makeText(getString(R.string.add_download_list_success), 0);
            }
            for (int i = 0; i < songs.size(); i++) {
                String url = addToDownload(songs.get(i), false);
                if (StringUtils.isNotEmpty(url)) {
                    queue.add(url);
                }
            }

            setPlayState(N2Application.TaskStatus.START);
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 100);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Also schedules a progress tick 100 ms later.
     */
    protected void setPlayState(N2Application.TaskStatus playState) {
        this.playState = playState;
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Returns "" when there is no download manager or track, otherwise the local path, even when
     * the song is removed or queued only later. If the hash key is already queued, that task is
     * removed instead of added.
     */
    public String addToDownload(final PlayableTrack track, final boolean singleTrack) {
        String addTo = "";
        if (getDownLoadManager() == null || track == null) {
            return addTo;
        }

        addTo = MusicUtils.getSongLocalPath(mApplication, track);

        String hashKey = MusicUtils.getHashKey(track);
        if (getDownLoadManager().getTaskKeys().contains(hashKey)) {
            getDownLoadManager().removeTask(hashKey);
            if (singleTrack) {
                makeText(getString(R.string.add_download_list_success), 0);
            }
        } else {
            if (track.getInfo() != null) {
                if (track.getInfo().getExtname().equals(".self")) {//如果是本地的歌曲，那么直接填充路径下载
                    if (!TextUtils.isEmpty(track.getSongUrl())) {
                        makeText(getString(R.string.add_download_list_success), 0);

                        PlayableTrack cacheTrack = track;
                        MusicCacheManager.getInstance(
                                MusicBaseActivity.this).saveMusic(cacheTrack);

                        getDownLoadManager().addTask(
                                MusicUtils.getHashKey(track), track.getSongUrl(),
                                MusicUtils.getLocalFileName(track),
                                MusicUtils.getSongLocalPath(mApplication, track));
                    }
                } else {
                    // The fetch is asynchronous, so the path is returned before anything is
                    // queued. Queueing happens only for code 0; codes other than 0, 200102 and
                    // 200103 are ignored silently.
                    KuGouApi.getInstance().fetchPlayUrl(this, track.getInfo().getHash(), track.getInfo().getAlbum_id(), new ApiCallback<KGMusicPlayEntity>() {
                        @Override
                        public void onSuccess(final KGMusicPlayEntity result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getCode() == 0) {
                                        if (singleTrack) {
                                            makeText(getString(R.string.add_download_list_success), 0);
                                        }
                                        MusicCacheManager.getInstance(
                                                MusicBaseActivity.this).saveMusic(track);
                                        getDownLoadManager().addTask(MusicUtils.getHashKey(track),
                                                result.getData(),
                                                MusicUtils.getLocalFileName(track),
                                                MusicUtils.getSongLocalPath(mApplication, track));
                                    } else if (result.getCode() == 200102) { // 下载vip歌曲的错误码
                                        // Only single-song downloads show dialogs or toasts for
                                        // these error codes; batch downloads stay silent.
                                        if (singleTrack) {
                                            MusicVipDialog musicVipDialog = MusicVipDialog.create();
                                            musicVipDialog.setListener(new MusicVipDialog.MusicVipListener() {
                                                @Override
                                                public void onResult(boolean isVip) {
                                                    if (isVip) { // 跳转会员购买H5网页
                                                        Intent intent = new Intent(MusicBaseActivity.this, WebViewActivity.class);
                                                        intent.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            musicVipDialog.show(MusicBaseActivity.this);
                                        }
                                    } else if (result.getCode() == 200103) {
                                        if (singleTrack) {
                                            makeText("哎呀，暂无版权，你可以试试缓存其他歌曲！", 0);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final String message, int code) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    makeText(message, 0);
                                }
                            });
                        }
                    });
                }
            }
        }
        return addTo;
    }

    /**
     * Same network gating as downloadSongs, but a null track returns before the login check.
     * singleTrack is true, so the outcome is reported for this song.
     */
    public void downloadSong(final PlayableTrack track) {
        if (track == null) {
            return;
        }

        if (!LoginChecker.isLoggedIn(this)) {
            return;
        }

        if (NetworkUtils.isMobileConnected(this) && !N2Application.getInstance().isInitialized()) {
            final BottomConfirmDialog confirmDialog = new BottomConfirmDialog(this);
            confirmDialog.showVerdict(getString(R.string.is_download_3g), null, null);
            confirmDialog.setCallback(new BottomConfirmDialog.ResultCallback() {
                @Override
                public void onCallBack(boolean result) {
                    if (result) {
                        addToDownload(track, true);
                    }
                }
            });
            confirmDialog.show();
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                makeText(getString(R.string.please_check_the_network), 0);
                return;
            }
            addToDownload(track, true);
        }
    }


    /**
     * The list is passed through the application's cached list, not the Intent. The result arrives
     * in onActivityResult with request code 101.
     */
    public void openBatchManagement(List<PlayableTrack> list) {
        N2Application.getInstance().setCachedList(list);
        startActivityForResult(new Intent(this, BatchManagementActivity.class), 101);
    }
}
