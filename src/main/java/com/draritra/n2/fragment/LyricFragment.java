/*
 * Shows the current track's lyrics and scrolls them in a LyricView. setSong starts a fetch:
 * ".self" tracks are downloaded by a background service, and others go through an API call whose
 * text is saved as <hash>.lrc. It then posts RELOAD_LRC, and the handler's loadLyric loads that
 * file and starts scrollRunnable. Every 60 ms the runnable sends SCORLL_DELAY, which moves the
 * view's offset by computeScrollDelta. A local "action.intent.lyric_downed" broadcast, registered
 * from onCreateView to onDestroyView, reloads the file after a service download. The handler holds
 * the fragment weakly and re-sends its messages while the view is null.
 */
package com.draritra.n2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.MusicUtils;
import com.draritra.n2.utils.update.MyIntentService;
import com.draritra.equalizer.view.LyricView;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.LyricEntity;
import com.priderio.life.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 歌词页面
 */
public class LyricFragment extends Fragment {

    private final LyricHandler handler = new LyricHandler(this);
    private LyricView lyricView;
    private ImageView loadingView;
    private String lyricPath;
    private PlayableTrack currentSong;
    /**
     * Shared by all instances and computed once, at class load. Each lyric lives at
     * lyricDir/<hash>.lrc, so hash "h1" maps to lyricDir/h1.lrc.
     */
    private static String lyricDir = N2Application.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/1MORE MUSIC/lyric";


    public LyricFragment() {
    }

    public static LyricFragment newInstance() {
        return new LyricFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.music_lyric_fragment, container, false);

        initViews(rootView);
        // Registered here and unregistered in onDestroyView, so the receiver only runs while
        // lyricView is set.
        N2Application.getInstance().getLocalBroadcastManager().registerReceiver(downloadReceiver, new IntentFilter("action.intent.lyric_downed"));
        return rootView;
    }

    private void initViews(View rootView) {
        lyricView = (LyricView) rootView.findViewById(R.id.mylrc);
        loadingView = (ImageView) rootView.findViewById(R.id.loading_view);
    }

    @Override
    public void onResume() {
        // RELOAD_LRC is sent immediately by setSong and again after 200 ms, so the reload also
        // runs once the view is laid out.
        setSong(currentSong);
        super.onResume();
        handler.removeMessages(LyricHandler.RELOAD_LRC);
        handler.sendEmptyMessageDelayed(LyricHandler.RELOAD_LRC, 200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handler.removeMessages(LyricFragment.LyricHandler.RELOAD_LRC);
        handler.sendEmptyMessageDelayed(LyricFragment.LyricHandler.RELOAD_LRC, 200);
    }

    @Override
    public void onPause() {
        // Both the queued message and the runnable are removed, because scrollRunnable reposts
        // itself and would keep the loop going.
        handler.removeMessages(LyricHandler.SCORLL_DELAY);
        handler.removeCallbacks(scrollRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(LyricHandler.SCORLL_DELAY);
        handler.removeCallbacks(scrollRunnable);
        handler.removeMessages(LyricFragment.LyricHandler.RELOAD_LRC);
        N2Application.getInstance().getLocalBroadcastManager().unregisterReceiver(downloadReceiver);
        // With lyricView null, the API callback returns early and scrollRunnable stops
        // rescheduling.
        lyricView = null;

    }


    public void pauseScroll() {
        handler.removeMessages(LyricHandler.SCORLL_DELAY);
        handler.removeCallbacks(scrollRunnable);
    }

    public void startScroll() {
        // Cancels any running loop before posting, so only one 60 ms scroll loop exists at a time.
        handler.removeMessages(LyricHandler.SCORLL_DELAY);
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    public void setSong(PlayableTrack song) {
        if (song != null && song.getInfo() != null) {
            // getExtname must be non-null, because equals is called on it.
            if (song.getInfo().getExtname().equals(".self")) {
                downloadLyricFile(song);
            } else {
                downloadLyric(song);
            }
        }
        // The fetch starts before currentSong is replaced. The API callback compares hashes, so a
        // late answer for an earlier song is saved but not shown. Clearing the path and sending
        // RELOAD_LRC at once shows whatever file is already on disk.
        lyricPath = "";
        this.currentSong = song;
        Message msg = new Message();
        msg.what = LyricHandler.RELOAD_LRC;
        handler.removeMessages(LyricHandler.RELOAD_LRC);
        handler.sendMessage(msg);
    }

    private void downloadLyric(PlayableTrack song) {
        if (song == null || song.getInfo() == null) {
            return;
        }
        Logger2.warn("LEO_KG", song.getInfo().getFilename());
        Logger2.warn("LEO_KG", song.getInfo().getDuration() + "");

        KuGouApi.getInstance().getLyric(song.getInfo().getHash(), song.getInfo().getDuration(), song.getInfo().getFilename(), new ApiCallback<LyricEntity>() {
            @Override
            public void onSuccess(LyricEntity lyricEntity) {

                // The text is saved before the hash check, so the lyric is cached even when the
                // song changed meanwhile.
                saveLyric(lyricEntity.getLyric(), song.getInfo().getHash() + ".lrc");
                if (lyricView == null || currentSong == null || currentSong.getInfo() == null
                        || !TextUtils.equals(song.getInfo().getHash(), currentSong.getInfo().getHash())) {
                    return;
                }
                lyricPath = lyricDir + "/" + song.getInfo().getHash() + ".lrc";
                lyricView.setHandler(LyricFragment.this.handler);
                lyricView.initPaints();
                lyricView.loadLyricFile(lyricPath);
                handler.removeMessages(LyricFragment.LyricHandler.SCORLL_DELAY);
                handler.removeCallbacks(scrollRunnable);
                handler.postDelayed(scrollRunnable, 60);
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    private void downloadLyricFile(PlayableTrack song) {
        if (song == null || song.getInfo() == null) {
            return;
        }
        MyIntentService.enqueueLyricDownload(N2Application.getInstance(), song.getInfo().getLyricUrl(), lyricDir + "/" + song.getInfo().getHash() + ".lrc");

    }

    /**
     * Writes only when the file is absent, so an existing lyric is never overwritten. On an
     * IOException the partly written file is deleted, so a later load does not pick it up.
     * getBytes uses the platform default charset.
     */
    private static void saveLyric(String lyricText, String fileName) {
        File dir = new File(lyricDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File lyricFile = new File(lyricDir + "/" + fileName);
        if (!lyricFile.exists()) {
            try {
                lyricFile.createNewFile();
                byte[] bytes = lyricText.getBytes();
                FileOutputStream fos = new FileOutputStream(lyricFile);
                try {
                    fos.write(bytes);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                lyricFile.delete();
            }
        }
    }

    /**
     * Each run sends one SCORLL_DELAY and re-posts itself 60 ms later, about 16 steps per second.
     * It stops once lyricView is null.
     */
    final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (lyricView != null) {
                handler.removeMessages(LyricHandler.SCORLL_DELAY);
                handler.sendEmptyMessage(LyricHandler.SCORLL_DELAY);
                handler.removeCallbacks(scrollRunnable);
                handler.postDelayed(scrollRunnable, 60);
            }
        }
    };

    /**
     * Without track info the path comes from MusicUtils.getLyricPath, and a path whose file does
     * not exist becomes empty. The view reloads when the path is empty or differs from its current
     * file, so a file that is already loaded is not parsed again. The scroll loop is restarted
     * either way. Callers must ensure lyricView is non-null.
     */
    private void loadLyric() {

        if (currentSong != null && currentSong.getInfo() != null) {
            lyricPath = lyricDir + "/" + currentSong.getInfo().getHash() + ".lrc";
        } else {
            lyricPath = MusicUtils.getLyricPath(currentSong);
        }

        if (!FileUtils.exists(lyricPath)) {
            lyricPath = "";
        }

        if (lyricPath == null || lyricPath.isEmpty() || lyricView.getFile() == null || !lyricPath.equals(lyricView.getFile())) {
            lyricView.setHandler(handler);
            lyricView.initPaints();
            lyricView.loadLyricFile(lyricPath);
            lyricView.updateWordSize();
        }
        handler.removeMessages(LyricHandler.SCORLL_DELAY);
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 60);
    }

    public void updateProgress(long progress) {
        if (lyricView != null) {
            // The progress is narrowed to int before the line lookup.
            lyricView.findLineIndex((int) progress);
        }
    }

    /**
     * Reached through REQUEST_TIMEOUT messages. It hides the lyrics and spins the loading image
     * one full turn per second, linearly and without end, about its center.
     */
    private void showLoading() {

        if (lyricView != null && lyricView.getVisibility() == View.VISIBLE) {
            lyricView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setImageResource(R.drawable.loading);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            RotateAnimation operatingAnim = new RotateAnimation(360f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            operatingAnim.setDuration(1000);
            operatingAnim.setRepeatCount(Animation.INFINITE);
            operatingAnim.setInterpolator(linearInterpolator);
            loadingView.startAnimation(operatingAnim);
        }
    }

    /**
     * Reached through LOAD_LRC messages. It shows the lyrics again and blanks the loading image.
     */
    private void hideLoading() {

        if (lyricView != null && lyricView.getVisibility() != View.VISIBLE) {
            lyricView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            Logger2.info("info", "checkLoading INVISIBLE");
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.setImageResource(android.R.color.transparent);
        }

    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Loads the file for the current song's hash, whichever download actually finished.
            if (intent.getAction() != null && intent.getAction().equals("action.intent.lyric_downed")) {
                lyricPath = lyricDir + "/" + currentSong.getInfo().getHash() + ".lrc";
                lyricView.setHandler(handler);
                lyricView.initPaints();
                lyricView.loadLyricFile(lyricPath);
                handler.removeMessages(LyricHandler.SCORLL_DELAY);
                handler.removeCallbacks(scrollRunnable);
                handler.postDelayed(scrollRunnable, 60);
            }
        }
    };


    /**
     * Messages that arrive while lyricView is null are sent again later: after 200 ms, or after 1
     * s for SCORLL_DELAY.
     */
    private static class LyricHandler extends Handler {
        public static final int SCROLL_TO_TOP = 2;
        public static final int REQUEST_TIMEOUT = 3;
        private static final int RELOAD_LRC = 1;
        private static final int LOAD_LRC = 4;
        public static final int SCORLL_DELAY = 5;
        private final WeakReference<LyricFragment> lyricFragmentRef;

        LyricHandler(LyricFragment lyricFragment) {
            lyricFragmentRef = new WeakReference<>(lyricFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LyricFragment lyricFragment = lyricFragmentRef.get();
            if (lyricFragment != null) {
                switch (msg.what) {

                    case RELOAD_LRC: {
                        if (lyricFragment.lyricView != null) {
                            lyricFragment.loadLyric();
                        } else {
                            Message retry = new Message();
                            retry.what = RELOAD_LRC;
                            this.removeMessages(RELOAD_LRC);
                            this.sendMessageDelayed(retry, 200);
                        }
                        break;
                    }

                    case SCROLL_TO_TOP:
                        if (lyricFragment.lyricView != null) {
                            lyricFragment.lyricView.setBlScrollView(true);
                        } else {
                            this.removeMessages(SCROLL_TO_TOP);
                            this.sendEmptyMessageDelayed(SCROLL_TO_TOP, 200);
                        }
                        break;
                    // When the view is missing, a pending LOAD_LRC is dropped and this message is
                    // retried, so the later of the two decides the final state.
                    case REQUEST_TIMEOUT:
                        if (lyricFragment.lyricView != null) {
                            lyricFragment.showLoading();
                        } else {
                            this.removeMessages(LOAD_LRC);
                            this.removeMessages(REQUEST_TIMEOUT);
                            this.sendEmptyMessageDelayed(REQUEST_TIMEOUT, 200);
                        }
                        break;
                    case LOAD_LRC:
                        if (lyricFragment.lyricView != null) {
                            lyricFragment.hideLoading();
                        } else {
                            this.removeMessages(LOAD_LRC);
                            this.removeMessages(REQUEST_TIMEOUT);
                            this.sendEmptyMessageDelayed(LOAD_LRC, 200);
                        }
                        // falls through to also advance the scroll
                    case SCORLL_DELAY:
                        if (lyricFragment.lyricView != null) {
                            lyricFragment.lyricView.setOffsetY(lyricFragment.lyricView.getOffsetY() - lyricFragment.lyricView.computeScrollDelta());
                            lyricFragment.lyricView.invalidate();
                        } else {
                            this.removeMessages(SCORLL_DELAY);
                            this.sendEmptyMessageDelayed(SCORLL_DELAY, 1000);
                        }
                        break;
                }
            }
        }
    }
}
