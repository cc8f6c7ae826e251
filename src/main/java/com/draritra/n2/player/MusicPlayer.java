/*
 * Plays a playlist of tracks in one of three ways, and keeps listeners informed through local
 * broadcasts. Tracks with a non-null quality are played elsewhere through "n2_music_*" broadcasts,
 * while a Timer simulates their position. mp3 URLs in bpm mode go to a "bpm_music_*" receiver. All
 * other tracks use one lazily created MediaPlayer. doPlay is the central step: it resolves the
 * current track from the playlist or the shuffle history, picks a URL (a matching local file, an
 * id lookup, the track URL, or one fetched from KuGouApi), then prepares asynchronously and fades
 * in once prepared. On completion, advanceToNext plays the entry at originIndex that
 * prepareNextSong chose, and fadeHandler messages together with the audio-focus listener step the
 * volume up or down.
 */
package com.draritra.n2.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.draritra.n2.activity.kugou_music.PlayerActivity;
import com.draritra.n2.activity.kugou_music.WebViewActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.EqualizerPreset;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.MusicUtils;
import com.draritra.equalizer.view.MusicVipDialog;
import com.priderio.common.AppUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.MusicCacheManager;
import com.priderio.kugoo.kgentities.KGMusicPlayEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音乐播放器：播放列表、MediaPlayer 播放、音频焦点、淡入淡出与均衡器
 */
public class MusicPlayer {

    // ==================== 状态机 ====================
    public enum PlayState { WAIT, PLAY, PAUSE, STOP }

    // ==================== 播放状态字段 ====================
    private PlayableTrack currentSong;
    /**
     * Upcoming track chosen by prepareNextSong or an insert method; originIndex holds its playlist
     * position.
     */
    private PlayableTrack nextSong;
    /**
     * True while the VIP dialog opened from doPlay is showing. It stops the dialog from opening
     * twice and is cleared by the dialog result or by a later successful doPlay.
     */
    public boolean vipShowing = false;
    /**
     * Set by detachListeners before each new track loads and cleared by attachListeners after
     * onPrepared, so late callbacks from the previous track are ignored.
     */
    private boolean listenersDetached = false;
    /**
     * When true and currentGroup is positive, advanceToNext and playNext first try a random track
     * from the same bucket through playRandomInGroup.
     */
    private boolean vipPending = false;
    /**
     * Live list handed out by getPlaylist. In local mode it is swapped for the playlist manager's
     * default list.
     */
    private List<PlayableTrack> playlist = new ArrayList<PlayableTrack>();
    /**
     * Position of the current track. doPlay wraps it into range, so callers may push it one past
     * either end.
     */
    private int playlistIndex = 0;
    /**
     * Index of the track prepareNextSong picked. advanceToNext copies it into playlistIndex unless
     * repeatMode is 1.
     */
    private int originIndex = 0;
    /**
     * Intent-to-play flag. doPlay, prepareNextSong, the fade steps and the progress timer all
     * check it, so it must be set before doPlay runs.
     */
    private boolean playing = false;
    private boolean buffering = false;
    /**
     * Running total in milliseconds of what earlier tracks played. Completion adds
     * segmentDuration, and playRandomInGroup adds the current position.
     */
    private long accumulatedPlayed = 0;
    /**
     * Length in milliseconds of the current track, taken in onPrepared or reported through
     * setBpmDuration.
     */
    private long segmentDuration = 0;
    private boolean prepared = false;
    private float volume = 1.0f;
    /**
     * 0 plays forward and wraps, 1 repeats the current track on completion, and 2 shuffles with a
     * history.
     */
    private int repeatMode = 0;
    private long bpmDuration = 0;
    private long bpmPosition = 0;
    /**
     * Group value read from the application cache for the current track. playRandomInGroup matches
     * other tracks against it.
     */
    private int currentGroup = 0;
    private boolean active = false;
    /**
     * Last status sent by sendPlayState, except "update_repeat", which never overwrites it.
     */
    private String state = "pause";
    /**
     * Tracks in the order shuffle mode played them. randomHistoryIndex points at the current one,
     * so playPrevious can walk back and prepareNextSong can replay forward entries.
     */
    private final ArrayList<PlayableTrack> randomHistory = new ArrayList<PlayableTrack>();
    private int randomHistoryIndex = -1;
    private PlayState playState = PlayState.WAIT;
    /**
     * True while the current track's extname is ".self". In that mode addSong and the insert
     * methods reload the default list and start playing at once.
     */
    private boolean localMode = false;
    /**
     * playlistIndex as of the last track that left local mode. The insert methods restore it when
     * local mode reloads the list.
     */
    private int savedIndex = 0;
    /**
     * When true, playlists are not persisted, tracks are not saved to the database and the last
     * position is not stored.
     */
    private boolean coursePlay = false;
    /**
     * Routes mp3 URLs to the bpm receiver. doPlay clears it for every other URL and for quality
     * tracks.
     */
    private boolean bpmMode = false;
    private final Context context;
    private final Set<PlayableTrack> pendingSongs = new HashSet<>();
    private boolean visualizerDisabled = false;
    /**
     * True from prepareAsync until onPrepared starts the track.
     */
    private boolean preparing = false;
    /**
     * Percent passed to seekTo. onPrepared applies it when positive, which lets a seek made during
     * preparation take effect.
     */
    private int pendingSeekPercent;
    private boolean pauseAfterFade = false;
    /**
     * Set when a transient focus loss paused a playing track. The focus gain case uses it to
     * restart automatically, and message 22 skips its restart while it is set.
     */
    private boolean pausedByTransientLoss = false;
    /**
     * Set when focus was lost with ducking allowed and volume dropped to 0.2. Regaining focus
     * restores full volume.
     */
    private boolean mutedByDuck = false;
    /**
     * Counts consecutive tracks skipped for the "200103" code in doPlay. Playback stops once it
     * reaches the playlist size, which ends the skip chain.
     */
    private int unavailableSkips = 0;

    // ==================== 组件 ====================
    private MediaPlayer mediaPlayer;
    private Visualizer visualizer;
    /**
     * enableVisualizer only turns capture on when both this listener and the visualizer exist.
     */
    private Visualizer.OnDataCaptureListener captureListener;
    /**
     * Rebuilt by every applyEqualizer call so it is bound to the current player's audio session.
     */
    private Equalizer equalizer;
    private AudioManager audioManager;
    /**
     * Simulated position in milliseconds for quality tracks, advanced by progressTimer.
     * playDuration is that track's duration in seconds times 1000.
     */
    private long playPosition;
    private long playDuration;
    private Timer progressTimer;
    /**
     * Wall-clock time at which simulated playback would have been at position 0, so elapsed equals
     * now minus this. The value 0 makes a tick skip.
     */
    private long progressBase = 0;

    // 15: 应用均衡器  19: 淡入  20: 淡出  21: 淡出后暂停  22: 淡入恢复播放
    final Handler fadeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 15:
                    applyEqualizer();
                    break;
                case 19:
                    // The volume is clamped into 0..1 before it is applied, because setVolume
                    // ignores negative values and would leave the player at its previous level.
                    if (volume > 1.0) volume = 1.0f;
                    else if (volume < 0) volume = 0.0f;
                    setVolume(volume);
                    if (volume < 0) volume = 0.0f;
                    // Each step adds 0.025 and reposts itself after 30 ms, so a fade from 0
                    // reaches 1.0 in about 40 steps, roughly 1.2 s.
                    volume += 0.025f;
                    if (volume >= 1.0) {
                        setVolume(volume);
                        volume = 1.f;
                    } else if (fadeHandler != null && volume < 1.0 && volume >= 0 && playing) {
                        fadeHandler.removeMessages(20);
                        fadeHandler.removeMessages(19);
                        fadeHandler.removeMessages(21);
                        fadeHandler.sendEmptyMessageDelayed(19, 30);
                    } else {
                        // Reached when playing became false mid-fade, which jumps straight to full
                        // volume.
                        setVolume(1.0f);
                    }
                    break;
                case 20:
                    if (volume > 1.0) volume = 1.0f;
                    else if (volume < 0) volume = 0.0f;
                    setVolume(volume);
                    // Fade-out mirrors fade-in at 0.025 per 30 ms, but only keeps stepping while
                    // playing is true.
                    volume -= 0.025f;
                    if (volume <= 0.0f) {
                        setVolume(volume);
                        if (volume < 0) volume = 0.0f;
                    } else if (fadeHandler != null && volume < 1.0 && volume >= 0 && playing) {
                        fadeHandler.removeMessages(20);
                        fadeHandler.removeMessages(19);
                        fadeHandler.removeMessages(21);
                        fadeHandler.sendEmptyMessageDelayed(20, 30);
                    } else {
                        // If playing is already false when a step runs, the volume drops straight
                        // to 0 instead of stepping.
                        setVolume(0.0f);
                    }
                    break;
                case 21:
                    if (volume > 1.0) volume = 1.0f;
                    else if (volume < 0) volume = 0.0f;
                    setVolume(volume);
                    // Unlike message 20, this fade continues only while playing is false, so a
                    // resume during the fade stops it. Reaching 0 pauses the MediaPlayer.
                    volume -= 0.025f;
                    if (volume <= 0.0f) {
                        setVolume(volume);
                        if (volume < 0) volume = 0.0f;
                        if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) {
                            getMediaPlayer().pause();
                        }
                    } else if (fadeHandler != null && volume < 1.0 && volume >= 0 && !playing) {
                        fadeHandler.removeMessages(20);
                        fadeHandler.removeMessages(19);
                        fadeHandler.removeMessages(21);
                        fadeHandler.sendEmptyMessageDelayed(21, 30);
                    }
                    break;
                case 22:
                    if (!pausedByTransientLoss) {
                        startAndFadeIn();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The repeat mode comes from saved preferences, so a new player keeps the user's last choice.
     */
    public MusicPlayer(Context context) { repeatMode = AppPreferences.getRepeatType(); this.context = context; }

    public PlayState getPlayState() { return playState; }

    // -- getMediaPlayer --

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    // -- addSong --

    public void addSong(PlayableTrack song) {
        if (localMode) {
            playlist = N2Application.getInstance().getPlaylistManager().getDefaultMusicList();
            playlistIndex = playlist.size() - 1;
        }
        if (playlist != null) {
            boolean hasSong = false;
            for (PlayableTrack s : playlist) {
                if (s.getInfo().getHash().equals(song.getInfo().getHash())
                        && s.getInfo().getRemark().equals(song.getInfo().getRemark())
                        && s.getInfo().getFilename().equals(song.getInfo().getFilename())) {
                    hasSong = true; break;
                }
            }
            if (!hasSong) playlist.add(song);
            if (localMode) { playlistIndex++; doPlay(); }
        }
    }

    public boolean isActive() { return active; }

    /**
     * Replaces the playlist with a copy of list and starts only if index is inside it; otherwise
     * the player is marked active but nothing plays. doPlay is posted to fadeHandler, so it runs
     * on that looper after this method returns.
     */
    public void play(List<PlayableTrack> list, int mode, int index) {
        Logger2.trace("MusicPlayer play----------");
        active = true;
        playing = false;
        repeatMode = mode;
        playlistIndex = index;
        originIndex = index;
        segmentDuration = 0;
        accumulatedPlayed = 0;
        playlist.clear();
        if (list != null) playlist.addAll(list);
        if (playlist.size() > 0 && playlistIndex >= 0 && playlistIndex < playlist.size()) {
            playing = true;
            // Setting the index to the last entry lets updateShuffleHistory step past the end and
            // append the starting track to the shuffle history.
            randomHistoryIndex = randomHistory.size() - 1;
            updateShuffleHistory();
            fadeHandler.post(doPlayTask);
        }
    }

    private Runnable doPlayTask = new Runnable() {
        @Override
        public void run() { doPlay(); }
    };

    // -- getPlayingSong --

    public PlayableTrack getPlayingSong() { return currentSong; }

    public PlayableTrack getCurrentSong() { return currentSong; }
    public int getPlaylistIndex() { return playlistIndex; }
    public PlayableTrack getNextSong() { return nextSong; }

    public boolean isVipPending() { return vipPending; }
    public String getState() { return state; }

    // -- getRepeatMode --

    public int getRepeatMode() { return repeatMode; }

    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }

    public void setPauseAfterFade(boolean v) { this.pauseAfterFade = v; }
    public void setPausedByTransientLoss(boolean v) { this.pausedByTransientLoss = v; }

    /**
     * Returns the live list, so changes made by the caller affect playback order directly.
     */
    public List<PlayableTrack> getPlaylist() {
        if (playlist == null) playlist = new ArrayList<PlayableTrack>();
        return playlist;
    }

    /**
     * Finds the track by hash and remark, but decides whether it is the current track by hash
     * alone. Removing the current track records the upcoming track, re-locates it after the shift
     * and advances to it if playing; an emptied list resets the player. Example: in [A,B,C,D] with
     * B current and C upcoming at 2, removing A leaves [B,C,D] and originIndex becomes 1.
     */
    public void removeSong(PlayableTrack song) {
        int index = indexOfSong(playlist, song);
        if (index < 0 || index >= playlist.size()) return;
        int shuffIndex = indexOfSong(randomHistory, song);
        if (shuffIndex >= 0) randomHistory.remove(shuffIndex);
        if (currentSong != null && playlist.get(index).getInfo().getHash().equals(currentSong.getInfo().getHash())) {
            currentSong = null;
            if (originIndex >= 0 && originIndex < playlist.size()) nextSong = playlist.get(originIndex);
            playlist.remove(index);
            Logger2.debug("DAN_MUSIC_HASH-1", "" + index);
            for (int i = 0; i < playlist.size(); i++) {
                if (nextSong != null && playlist.get(i).getInfo().getHash().equals(nextSong.getInfo().getHash())) { originIndex = i; break; }
            }
            // When the list is emptied, the saved list is deleted by its fixed id rather than
            // saved empty.
            if (playlist != null && playlist.size() > 0) {
                if (playing) advanceToNext();
            } else reset();
            sendPlayState("update_repeat");
            if (!coursePlay) {
                if (playlist != null && playlist.size() > 0) N2Application.getInstance().getPlaylistManager().saveMusicListAsync(playlist);
                else N2Application.getInstance().getPlaylistManager().deleteListAsync(-1321L);
            }
            return;
        }
        if (originIndex >= 0 && originIndex < playlist.size()) nextSong = playlist.get(originIndex);
        // Removing the upcoming track clears it so prepareNextSong can choose a replacement from
        // the shortened list.
        if (nextSong != null && playlist.get(index).getInfo().getHash().equals(nextSong.getInfo().getHash())) {
            nextSong = null; playlist.remove(index); Logger2.debug("DAN_MUSIC_HASH-2", "" + index);
            prepareNextSong();
        } else {
            playlist.remove(index); Logger2.debug("DAN_MUSIC_HASH-3", "" + index);
            for (int i = 0; i < playlist.size(); i++) {
                if (nextSong != null && playlist.get(i).getInfo().getHash().equals(nextSong.getInfo().getHash())) { originIndex = i; break; }
            }
        }
        if (!coursePlay) N2Application.getInstance().getPlaylistManager().saveMusicListAsync(playlist);
        sendPlayState("update_repeat");
    }

    /**
     * Stops playback, then empties the list and the shuffle history, leaving no current track.
     */
    public void reset() {
        stop(); randomHistory.clear(); randomHistoryIndex = 0; playlistIndex = 0; playlist.clear(); currentSong = null;
    }

    /**
     * Matches on hash and remark. It returns -1 as soon as it meets an entry with null info, even
     * if a later entry would match.
     */
    public int indexOfSong(List<PlayableTrack> list, PlayableTrack song) {
        for (int i = 0; i < list.size(); i++) {
            PlayableTrack s = list.get(i); if (s.getInfo() == null) return -1;
            if (s.getInfo().getHash().equals(song.getInfo().getHash()) && song.getInfo().getRemark().equals(s.getInfo().getRemark())) return i;
        }
        return -1;
    }

    /**
     * Does nothing in the WAIT or STOP states, so calling it before any track has played has no
     * effect. A plain MediaPlayer track releases the player and visualizer; bpm and quality tracks
     * only broadcast a stop. Every path clears playing and reports "stop".
     */
    public void stop() {
        if ((playState == PlayState.WAIT) || playState == PlayState.STOP) return;
        pauseAfterFade = false; Logger2.trace("MusicPlayer stop----------");
        fadeOut(); abandonAudioFocus(); playState = PlayState.STOP; disableVisualizer();
        if (currentSong == null || currentSong.getQuality() == null) {
            if (bpmMode) {
                Intent bpmStop = new Intent("bpm_music_stop");
                N2Application.getInstance().sendLocalBroadcast(bpmStop);
                playing = false; sendPlayState("stop"); return;
            }
            prepared = false; playing = false; releasePlayer(); sendPlayState("stop"); return;
        }
        broadcastAction("n2_music_stop"); playing = false; sendPlayState("stop");
    }

    /**
     * Starts a fade-out first, then pauses by whichever route the track uses. For quality and bpm
     * tracks the pause is only broadcast.
     */
    public void pause() {
        Logger2.trace("MusicPlayer pause----------");
        fadeOut(); playState = PlayState.PAUSE; disableVisualizer();
        PlayableTrack kugou = this.currentSong;
        if (kugou != null && kugou.getQuality() != null) {
            broadcastAction("n2_music_pause"); playing = false; sendPlayState("pause"); return;
        }
        try {
            playing = false;
            if (bpmMode) {
                Intent bpmStop = new Intent("bpm_music_pause");
                N2Application.getInstance().sendLocalBroadcast(bpmStop);
                sendPlayState("pause"); return;
            }
            // pause pauses immediately. The fade-out it started only lowers the volume
            // afterwards.
            if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) getMediaPlayer().pause();
            sendPlayState("pause");
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Unlike pause, leaves the MediaPlayer running and queues message 21. That message lowers the
     * volume in steps and pauses the player once it reaches 0.
     */
    public void pauseAndFadeOut() {
        Logger2.trace("MusicPlayer  pauseAndFadeOut"); pauseAfterFade = false; playState = PlayState.PAUSE; disableVisualizer();
        PlayableTrack kugou = this.currentSong;
        if (kugou != null && kugou.getQuality() != null) {
            broadcastAction("n2_music_pause"); playing = false; sendPlayState("pause"); return;
        }
        try {
            playing = false;
            if (bpmMode) {
                Intent bpmStop = new Intent("bpm_music_pause");
                N2Application.getInstance().sendLocalBroadcast(bpmStop);
                sendPlayState("pause"); return;
            }
            if (fadeHandler != null) {
                fadeHandler.removeMessages(19); fadeHandler.removeMessages(20);
                fadeHandler.removeMessages(21); fadeHandler.sendEmptyMessage(21);
            }
            sendPlayState("pause");
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Requests focus and starts a fade-in before looking at the track type. A quality track
     * restarts the timer without resetting, so the simulated position continues. A plain track
     * starts the prepared player, or reloads the current track through doPlay when nothing is
     * prepared; if playing is already true it does nothing.
     */
    public void resume() {
        Logger2.debug("DAN_NOTIFY", "MusicPlayer resume----------");
        Logger2.trace("MusicPlayer resume----------");
        active = true; requestAudioFocus(); fadeIn(); playState = PlayState.PLAY;
        PlayableTrack kugou = this.currentSong;
        if (kugou != null && kugou.getQuality() != null) {
            broadcastAction("n2_music_resue"); if (!playing) playing = true; scheduleProgressTimer(false); sendPlayState("start"); return;
        }
        try {
            if (bpmMode) {
                Intent bpmStart = new Intent("bpm_music_resue");
                N2Application.getInstance().sendLocalBroadcast(bpmStart);
                playing = true; sendPlayState("start"); return;
            }
            if (!playing) {
                playing = true;
                if (prepared && currentSong != null) {
                    if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()) {
                        getMediaPlayer().start(); enableVisualizer();
                    }
                    sendPlayState("start");
                } else { doPlay(); }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Zeroes the volume and queues a fade step, then resumes. resume's own fadeIn clears and
     * requeues the steps, so exactly one fade runs from 0.
     */
    public void startAndFadeIn() {
        Logger2.trace("MusicPlayer  startAndFadeIn");
        if (fadeHandler != null) { fadeHandler.removeMessages(19); fadeHandler.removeMessages(20); setVolume(0.0f); fadeHandler.sendEmptyMessage(19); }
        else { setVolume(1.0f); }
        resume();
    }

    // -- setVolume --

    public void setVolume(float v) {
        if (v < 0) return;
        if (v > 1) volume = 1.0f; else volume = v;
        try {
            if (getMediaPlayer() != null && currentSong != null && prepared) getMediaPlayer().setVolume(v, v);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Loads and starts the track at playlistIndex, or at the shuffle-history position in mode 2.
     * It returns early without a connected application service or when playing is false, so
     * callers must set playing first.
     */
    private void doPlay() {
        if (N2Application.getInstance().service == null) { Logger2.debug("DAN_MUSIC_HASH", "mService=null"); return; }
        if (!N2Application.getInstance().service.isConnected()) { Logger2.debug("DAN_MUSIC_HASH", "mService disconnected"); return; }
        String errorUrl = "";
        Logger2.debug("DAN_MUSIC_HASH","doplay");
        active = true; if (!playing) return;
        requestAudioFocus();
        // Any bpm playback is told to stop before every new track, so two routes never play at
        // once.
        Intent bpmStop = new Intent("bpm_music_stop");
        N2Application.getInstance().sendLocalBroadcast(bpmStop);
        // Listeners come off the old player first so its completion callback cannot advance the
        // list while a new track loads.
        detachListeners(); playState = PlayState.PLAY; disableVisualizer();
        Logger2.debug("DAN_MUSIC_HASH","doplay2");
        String playUrl;
        boolean doPlayBool;
        try {
            prepared = false;
            // Wraps the index: -1, as left by playPrevious at the start, becomes the last entry,
            // and one past the end becomes 0.
            if (playlistIndex < 0) playlistIndex = playlist.size() - 1;
            if (playlistIndex < 0) playlistIndex = 0;
            if (playlistIndex >= playlist.size()) playlistIndex = 0;
            if (repeatMode == 2 && randomHistoryIndex < randomHistory.size() && randomHistoryIndex >= 0 && randomHistory.size() > 0) {
                currentSong = randomHistory.get(randomHistoryIndex);
            } else if (playlist.size() > playlistIndex && playlistIndex >= 0) {
                currentSong = playlist.get(playlistIndex);
            } else return;
            // Tracks without a URL, or whose URL holds one of the two codes, leave local mode and
            // remember their index. A code URL in a one-track list stops here, since there is
            // nothing to skip to.
            if (TextUtils.isEmpty(currentSong.getSongUrl())) { localMode = false; savedIndex = playlistIndex; }
            else if (currentSong.getSongUrl().equals("200102") || currentSong.getSongUrl().equals("200103")) {
                localMode = false; savedIndex = playlistIndex;
                if (playlist.size() == 1) return;
            }
            currentGroup = N2Application.getInstance().getIntValue(MusicUtils.getCacheKey(currentSong));
            // The previous MediaPlayer is released so a fresh one is created further down for this
            // track.
            resetPlayer();
            if (currentSong == null) {
                try { if (vipShowing) { vipShowing = false; getVipDialog().dismiss(); } } catch (Exception ignored) { }
                return;
            }
            if (currentSong.getInfo() != null) {
                Logger2.traceTagged("DAN_NEXT_BOOL", currentSong.getInfo().getExtname());
                if (TextUtils.isEmpty(currentSong.getInfo().getExtname())) { localMode = false; savedIndex = playlistIndex; }
                else if (currentSong.getInfo().getExtname().equals(".self")) {
                    localMode = true;
                    Logger2.traceTagged("DAN_MUSIC_SELF_CHECK", "NEXT");
                    if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance())) {
                        if (!MusicCacheManager.getInstance().isSongCached(context, currentSong)) { Logger2.traceTagged("DAN_MUSIC_SELF_CHECK", "NO LOCAL");
                            N2Application.getInstance().sendLocalBroadcast(new Intent("action.intent.self.no.local"));
                        } else { Logger2.traceTagged("DAN_MUSIC_SELF_CHECK", "IS LOCAL"); currentSong.setSongUrl(StoragePaths.getMusicDir(context) + File.separator + MusicUtils.getLocalFileName(currentSong)); }
                    }
                } else { localMode = false; savedIndex = playlistIndex; }
            }
            // Quality tracks are played elsewhere: this side only starts the simulated timer and
            // reports them as prepared.
            if (currentSong.getQuality() != null) {
                beginPlayback(); sendPlayState("do_play"); sendPlayState("is_prepared"); return;
            }
            // The subtitle path is used as a local file when its size equals the track's source id
            // and is positive. Such plays add no play record.
            long fileSize = FileUtils.getFileSize(currentSong.getSubtitle());
            if (fileSize == currentSong.getSourceId() && fileSize > 0) {
                playUrl = currentSong.getSubtitle(); doPlayBool = false;
            } else { playUrl = currentSong.getSongUrl(); doPlayBool = true;
                // A positive song id swaps in the URL stored for that id, falling back to the
                // track URL when the lookup is empty.
                if (currentSong.getSongId() > 0) { playUrl = N2Application.getInstance().getStringById(currentSong.getSongId()); if (playUrl == null || playUrl.isEmpty()) playUrl = currentSong.getSongUrl(); }
            }
            if (playUrl != null) {
                Logger2.debug("DAN_MUSIC_HASH", currentSong.getInfo().getRemark() + "doplay------" + playUrl + "\n" + playlistIndex);
                if (!playUrl.equals("200102") && !playUrl.equals("200103")) {
                    unavailableSkips = 0;
                    // Paths under external storage count as local files, so they add no record,
                    // and the cache file named after the hash with ".mp3" is handed to
                    // MusicCacheManager.
                    if (playUrl.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        Logger2.debug("DAN_PLAYURL", playUrl); doPlayBool = false;
                        File tempFile = new File(StoragePaths.getCacheMusicDir(context), currentSong.getInfo().getHash() + ".mp3");
                        MusicCacheManager.getInstance().convertFile(tempFile, false);
                        MusicCacheManager.getInstance().encryptCachedSongs(context, currentSong);
                    }
                } else {
                    // A "200103" URL moves one track in the skipForward direction and calls doPlay
                    // again. With three tracks that all carry this code, the third consecutive
                    // skip stops playback instead of looping.
                    if (playUrl.equals("200103")) {
                        if (++unavailableSkips >= playlist.size()) { unavailableSkips = 0; playing = false; sendPlayState("stop"); return; }
                        if (N2Application.getInstance().skipForward) playlistIndex++;
                        else { if (playlistIndex == 0) playlistIndex = playlist.size(); playlistIndex--; }
                        doPlay(); return;
                    }
                    unavailableSkips = 0;
                    // A "200102" URL on a paid track only broadcasts a permission notice.
                    // Otherwise the VIP dialog opens once on PlayerActivity.instance, if that
                    // activity is not destroyed.
                    if (currentSong.getInfo().isPay()) N2Application.getInstance().sendLocalBroadcast(new Intent("action.music.no.permission"));
                    else if (!vipShowing) { if (!PlayerActivity.instance.isDestroyed()) { vipShowing = true; getVipDialog().show(PlayerActivity.instance); } N2Application.getInstance().sendLocalBroadcast(new Intent("kg.song.vip")); }
                    N2Application.getInstance().skipForward = true;
                }
                // The direction resets to forward after each resolved URL, so a backward skip
                // lasts only one step.
                N2Application.getInstance().skipForward = true;
            }
        } catch (Exception e) {
            Logger2.debug("DAN_PLAYURL", e.getMessage());
            if (errorUrl != null && errorUrl.equals("200102")) { SharedPrefs.getInstance().put(N2Application.getInstance(), "music_notify_show", "false"); sendPlayState("reset"); playing = false; sendPlayState("stop"); }
            e.printStackTrace(); return;
        }
        try {
            // With no URL, one is fetched by hash and album id and stored on the track, then
            // doPlay runs again to use it. Code 200103 skips as above without counting toward
            // unavailableSkips. When the response has no data, the code itself is stored as the
            // URL, so the next doPlay takes the code branch. A request error stops playback.
            if (playUrl == null || playUrl.isEmpty()) {
                KuGouApi.getInstance().fetchPlayUrl(N2Application.getInstance(), currentSong.getInfo().getHash(), currentSong.getInfo().getAlbum_id(), new ApiCallback<KGMusicPlayEntity>() {
                @Override public void onSuccess(KGMusicPlayEntity response) {
                    if (response.getCode() != 0) {
                        if (response.getCode() == 200103) {
                            if (N2Application.getInstance().skipForward) playlistIndex++;
                            else { if (playlistIndex == 0) playlistIndex = playlist.size(); playlistIndex--; }
                            Logger2.debug("DAN_MUSIC_HASH", currentSong.getInfo().getRemark() + "doplay+++++++" + response.getCode());
                            doPlay(); return;
                        }
                        if (response.getCode() == 200102) {
                            if (currentSong == null) return;
                            if (currentSong.getInfo().isPay()) N2Application.getInstance().sendLocalBroadcast(new Intent("action.music.no.permission"));
                            else if (!vipShowing && !PlayerActivity.instance.isDestroyed()) { vipShowing = true; getVipDialog().show(PlayerActivity.instance); }
                            N2Application.getInstance().skipForward = true;
                        }
                    }
                    N2Application.getInstance().skipForward = true;
                    try {
                        if (response.getData() != null) { currentSong.setSongUrl(response.getData()); } else { currentSong.setSongUrl("" + response.getCode()); } doPlay();
                    } catch (Exception e) { }
                }
                @Override public void onError(String err, int code) { playing = false; sendPlayState("stop"); }
                });
                return;
            }
            // The extension test accepts any letter case of "mp3". Durations reset to 0 until the
            // bpm side reports them through setBpmDuration.
            if (bpmMode && (playUrl.endsWith("mp3") || playUrl.endsWith("MP3") || playUrl.endsWith("Mp3") || playUrl.endsWith("mP3"))) {
                bpmMode = true; Logger2.traceTagged("qwd", "MusicPlayer doPlay doBpmPlay---------------");
                Intent bpmPlay = new Intent("bpm_music_play");
                bpmPlay.putExtra("url", playUrl);
                bpmPosition = 0; bpmDuration = 0; segmentDuration = 0;
                N2Application.getInstance().sendLocalBroadcast(bpmPlay);
                sendPlayState("do_play"); sendPlayState("is_prepared"); prepareNextSong();
                playing = true; prepared = true; return;
            }
            bpmMode = false;
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            getVisualizer();
            // The equalizer is scheduled 50 ms ahead so it runs after this method has given the
            // new player its session.
            scheduleEqualizer();
            // The next track is chosen before "do_play" is sent, so listeners can read it.
            prepareNextSong();
            sendPlayState("do_play");
            getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            getMediaPlayer().setDataSource(playUrl);
            preparing = true;
            getMediaPlayer().prepareAsync();
            Logger2.trace("MusicPlayer  prepareAsync----------");
            // This clears any seek left from the previous track. A seekTo call made before
            // onPrepared sets the value again.
            pendingSeekPercent = 0;
            // The track is saved to the database unless it is already checked or a course is
            // playing.
            if (!currentSong.getChecked() && !coursePlay) N2Application.getInstance().getDbHelper().saveMusic(currentSong);
            if (doPlayBool) { Logger2.trace("MusicPlayer addPlayRecord getSongId " + currentSong.getSongId()); addPlayRecord(); }
            if (!coursePlay) AppPreferences.setLastPlayPosition(playlistIndex);
            // Callbacks from a player that is no longer the current one are ignored. If playing
            // turned false during preparation, the player is reset instead of started. A pending
            // seek of 50 on a 200000 ms track seeks to 100000 ms before start. Listeners are
            // attached only after start, so completion can only fire for the prepared track.
            getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                if (mp != getMediaPlayer()) return;
                Logger2.trace("MusicPlayer  onPrepared----------");
                if (playing) {
                    prepared = true;
                    if (pendingSeekPercent > 0) {
                        if (getMediaPlayer() != null && prepared) getMediaPlayer().seekTo((int)(pendingSeekPercent * getDuration() / 100));
                        Logger2.trace("MusicPlayer  mMediaPlayer.start()"); getMediaPlayer().start();
                    } else { Logger2.trace("MusicPlayer  mMediaPlayer.start()"); getMediaPlayer().start(); }
                    setVolume(0.0f); fadeIn(); preparing = false; sendPlayState("is_prepared");
                    segmentDuration = getDuration(); getVisualizer(); attachListeners();
                } else { resetPlayer(); }
            }
            });
            SharedPrefs.getInstance().put(N2Application.getInstance(), "music_notify_show", "false");
        } catch (Exception e) {
            errorUrl = playUrl;
            Logger2.debug("DAN_PLAYURL", e.getMessage());
            if (errorUrl != null && errorUrl.equals("200102")) { SharedPrefs.getInstance().put(N2Application.getInstance(), "music_notify_show", "false"); sendPlayState("reset"); playing = false; sendPlayState("stop"); }
            e.printStackTrace(); return;
        }
        // Closes the VIP dialog once a new track has been set up successfully.
        try { if (vipShowing) { vipShowing = false; getVipDialog().dismiss(); } } catch (Exception e) { }
    }

    /**
     * Quality durations are in seconds, so 240 becomes 240000 ms, and the simulated position
     * restarts at 0.
     */
    private void beginPlayback() {
        bpmMode = false; prepareNextSong(); playDuration = currentSong.getDuration() * 1000L; playPosition = 0;
        broadcastAction("n2_music_play"); scheduleProgressTimer(true);
    }

    /**
     * Replaces any earlier Timer with a new one whose first tick is 300 ms away and that then runs
     * every 100 ms. progressBase is placed so that elapsed time continues from playPosition, which
     * lets resume pick up where it stopped. While playing is false, each tick returns, and for
     * tracks that are not quality tracks the timer cancels itself.
     */
    private void scheduleProgressTimer(boolean reset) {
        if (progressTimer == null) progressTimer = new Timer();
        else { progressBase = 0; progressTimer.cancel(); progressTimer = new Timer(); }
        if (reset) playPosition = 0;
        progressBase = System.currentTimeMillis() - playPosition;
        progressTimer.schedule(new TimerTask() {
        // Starting from playPosition means marks already passed before a resume do not fire again.
        private long lastElapsed = playPosition;
        @Override public void run() {
            if (!playing) {
                if ((currentSong == null || currentSong.getQuality() == null) && progressTimer != null) { progressTimer.cancel(); progressTimer = null; }
                return;
            }
            // Cancelling an earlier timer sets this to 0, so a tick that runs between the cancel
            // and the recompute is skipped.
            if (progressBase <= 0) return;
            long prevElapsed = lastElapsed;
            long elapsed = System.currentTimeMillis() - progressBase;
            lastElapsed = elapsed;
            playPosition = elapsed;
            // This clamp holds the reported position at playDuration once the elapsed time passes it.
            if (playPosition > playDuration) playPosition = playDuration;
            // Broadcasts fire once when the elapsed time crosses a mark: at 15 s, at 30 s and 10 s
            // before the end, at the end, and 2 s after it.
            if (crossed(prevElapsed, elapsed, 15000) || crossed(prevElapsed, elapsed, playDuration - 30000) || crossed(prevElapsed, elapsed, playDuration - 10000) || crossed(prevElapsed, elapsed, playDuration + 2000) || (playDuration != 0 && crossed(prevElapsed, elapsed, playDuration)))
                broadcastAction("n2_music_update_play_status");
        }
        }, new java.sql.Date(System.currentTimeMillis() + 300), 100);
    }

    /**
     * True only on the tick that moves from below mark to at or above it. For example, 14950 then
     * 15050 crosses 15000, and later ticks do not.
     */
    private static boolean crossed(long prev, long now, long mark) {
        return prev < mark && now >= mark;
    }

    /**
     * Only quality tracks are broadcast to. Repeat mode 0 is sent as 0, 1 as 1 and 2 as 3; any
     * other value is sent as 0.
     */
    private void broadcastAction(String action) {
        if (currentSong == null || currentSong.getQuality() == null) return;
        Intent intent = new Intent(action); intent.putExtra("music_id", currentSong.getSongId());
        if (action != null && action.equals("n2_music_repeat")) {
            int mode = 0; if (repeatMode == 1) mode = 1; else if (repeatMode == 2) mode = 3;
            intent.putExtra("repeat_mode", mode);
        }
        N2Application.getInstance().sendLocalBroadcast(intent);
    }

    /**
     * Setting the mode already in use only refreshes the next track. Changing it clears the
     * shuffle history, then recomputes the next track for plain tracks or broadcasts the new mode
     * for quality tracks.
     */
    public void setRepeatMode(int mode) {
        if (repeatMode == mode) { prepareNextSong(); sendPlayState("update_repeat"); return; }
        repeatMode = mode; randomHistoryIndex = 0; randomHistory.clear();
        if (currentSong == null || currentSong.getQuality() == null) { prepareNextSong(); sendPlayState("update_repeat"); return; }
        broadcastAction("n2_music_repeat"); sendPlayState("update_repeat");
    }

    // -- containsSong --

    public boolean containsSong(List<PlayableTrack> list, PlayableTrack song) {
        int i = indexOfSong(playlist, song);
        boolean eq = false; if (i >= 0 && playlist.size() == list.size()) eq = true; return eq;
    }

    /**
     * Moves the track to just after the current one, removing an existing copy first and
     * re-locating the current track after that removal. While playing, it becomes the next track;
     * otherwise playback restarts at it. Example: in [A,B,C,D] with B current, inserting D gives
     * [A,B,D,C] and originIndex 2.
     */
    public void insertAfterCurrent(PlayableTrack song) {
        if (song == null || song.getInfo() == null) return;
        if (currentSong == null || currentSong.getInfo() == null) return;
        if (localMode) {
            playlist = N2Application.getInstance().getPlaylistManager().getDefaultMusicList();
            playlistIndex = savedIndex;
        }
        if (song.getInfo().getHash().equals(currentSong.getInfo().getHash())) return;
        if (currentSong != null && song.getInfo().getHash().equals(currentSong.getInfo().getHash())) {
            nextSong = currentSong; originIndex = playlistIndex; sendPlayState("update_repeat");
            if (!isPlaying()) resume(); return;
        }
        if (playlist == null || playlist.size() <= 0) {
            List<PlayableTrack> tmp = new ArrayList<PlayableTrack>(); tmp.add(song); play(tmp, repeatMode, 0);
        } else {
            int index = -1;
            for (int i = 0; i < playlist.size(); i++)
                if (playlist.get(i).getInfo().getHash().equals(song.getInfo().getHash())) { index = i; break; }
            int pOffset = playlistIndex;
            if (index >= 0 && index < playlist.size()) {
                playlist.remove(index);
                for (int i = 0; i < playlist.size(); i++)
                    if (currentSong != null && playlist.get(i).getInfo().getHash().equals(currentSong.getInfo().getHash())) { pOffset = i; break; }
            }
            // When the removal leaves pOffset equal to the list size, stepping back keeps
            // add(pOffset + 1) in range. For example, size 3 and pOffset 3 insert at index 3, the
            // end.
            if (playlist.size() == pOffset) pOffset--;
            playlist.add(pOffset + 1, song);
            playlistIndex = pOffset; originIndex = pOffset + 1;
            if (isPlaying()) { originIndex = pOffset + 1; nextSong = song; sendPlayState("update_repeat"); }
            else play(new ArrayList<PlayableTrack>(playlist), repeatMode, pOffset + 1);
        }
        if (!coursePlay) N2Application.getInstance().getPlaylistManager().saveMusicListAsync(playlist);
        if (localMode) { playlistIndex++; doPlay(); }
    }

    /**
     * Removes the first existing copy of each given track by hash, then inserts the block after
     * the current track, or at the front when the current track is not in the list. The first
     * inserted track becomes the next track while playing; otherwise playback starts from it. An
     * empty playlist simply plays the given list from 0.
     */
    public void insertAllAfterCurrent(List<PlayableTrack> list) {
        if (list == null || list.size() <= 0) return;
        if (localMode) { playlist = N2Application.getInstance().getPlaylistManager().getDefaultMusicList(); playlistIndex = savedIndex; }
        if (playlist != null && playlist.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < playlist.size(); j++) {
                    if (playlist.get(j).getInfo().getHash().equals(list.get(i).getInfo().getHash())) { playlist.remove(j); break; }
                }
            }
            int pOffset = -1;
            for (int i = 0; i < playlist.size(); i++) {
                if (currentSong != null && playlist.get(i).getInfo().getHash().equals(currentSong.getInfo().getHash())) { pOffset = i; break; }
            }
            if (pOffset >= 0 && pOffset < playlist.size()) playlist.addAll(pOffset + 1, list);
            else playlist.addAll(0, list);
            for (int i = 0; i < playlist.size(); i++) {
                if (currentSong != null && playlist.get(i).getInfo().getHash().equals(currentSong.getInfo().getHash())) { playlistIndex = i; originIndex = i + 1; break; }
            }
            int index = originIndex;
            if (isPlaying()) {
                if (playlist.size() > 0 && playlist.size() > index && index >= 0) {
                    if (index >= playlist.size() || index < 0) index = 0;
                    originIndex = index; nextSong = playlist.get(index); sendPlayState("update_repeat");
                }
            } else { playlistIndex = index; play(new ArrayList<PlayableTrack>(playlist), repeatMode, playlistIndex); }
        } else { play(list, repeatMode, 0); }
        if (!coursePlay) N2Application.getInstance().getPlaylistManager().saveMusicListAsync(playlist);
        if (localMode) { playlistIndex++; doPlay(); }
    }

    /**
     * Chooses the track at originIndex that advanceToNext will play. Mode 0 takes the following
     * entry and wraps, so with 4 tracks and index 3 it picks 0. Mode 1 keeps the current index.
     * Mode 2 reuses a forward history entry if one exists, otherwise draws random indices until
     * one differs from the current. A single-track list always picks that track.
     */
    private void prepareNextSong() {
        if (!playing) return;
        if (playlist == null || playlist.size() <= 0) return;
        if (playlist.size() == 1) { originIndex = 0; nextSong = playlist.get(0); return; }
        int index = playlistIndex;
        if (repeatMode == 0) { index++; if (index >= playlist.size()) index = 0; }
        else if (repeatMode == 2) {
            if (randomHistoryIndex < randomHistory.size() - 1 && randomHistoryIndex >= 0 && randomHistory.size() != 0) {
                nextSong = randomHistory.get(randomHistoryIndex + 1); return;
            }
            while (index == playlistIndex || index >= playlist.size() || index < 0) {
                index = (int)(Math.random() * playlist.size());
            }
        }
        if (index >= playlist.size() || index < 0) index = 0;
        Logger2.debug("DAN_BUG_REQUEST__", currentSong.getInfo().getFilename());
        originIndex = index; nextSong = playlist.get(index);
    }

    /**
     * Runs after completion and after the current track is removed. Repeat mode 1 keeps the index,
     * so the same track plays again.
     */
    private void advanceToNext() {
        if (!playing) return;
        int group;
        if (isVipPending() && (group = currentGroup) > 0) {
            if (playRandomInGroup(group)) return;
        }
        if (repeatMode != 1) { playlistIndex = originIndex; }
        updateShuffleHistory(); doPlay();
    }

    /**
     * In shuffle mode, moves the history cursor forward and appends the track at playlistIndex
     * only when the cursor passes the end. With history [A,B] and cursor 0, B is replayed rather
     * than a new track added. Other modes clear the history, so re-entering shuffle starts fresh.
     */
    private void updateShuffleHistory() {
        if (repeatMode == 2) {
            if (playlist.size() <= 0) return;
            randomHistoryIndex++;
            if (randomHistoryIndex >= randomHistory.size() || randomHistoryIndex < 0 || randomHistory.size() == 0) {
                if (playlistIndex < 0) playlistIndex = playlist.size() - 1;
                if (playlistIndex >= playlist.size()) playlistIndex = 0;
                randomHistory.add(playlist.get(playlistIndex));
            }
        } else { randomHistory.clear(); randomHistoryIndex = -1; }
    }

    /**
     * User-triggered skip. Unlike advanceToNext, repeat mode 1 moves to the following index, which
     * doPlay wraps past the end to 0, so a skip leaves a repeating track.
     */
    public void playNext() {
        int group;
        if (!playing) return;
        if (isVipPending() && (group = currentGroup) > 0) {
            if (playRandomInGroup(group)) return;
        }
        if (repeatMode == 1) playlistIndex++; else playlistIndex = originIndex;
        updateShuffleHistory(); doPlay();
    }

    /**
     * Jumps straight to index; it does nothing unless playing is set, because doPlay would not
     * run.
     */
    public void playIndex(int index) {
        Logger2.traceTagged("qwd", "playNext p = " + index);
        if (!playing) return;
        playlistIndex = index; updateShuffleHistory(); doPlay();
    }

    /**
     * In shuffle mode, steps back through the history. At its start, a random track is chosen and
     * placed before the history, so it becomes entry 0. Other modes decrement the index, and
     * doPlay wraps -1 to the last track.
     */
    public void playPrevious() {
        Logger2.trace("playPrevious repeat = " + repeatMode);
        if (repeatMode == 2) {
            randomHistoryIndex--;
            if (randomHistoryIndex < 0) {
                randomHistoryIndex = 0; int index = -1;
                while (true) {
                    int r = (int)(Math.random() * playlist.size());
                    if (r < playlist.size() && r >= 0) { index = r; break; }
                }
                playlistIndex = index;
                ArrayList<PlayableTrack> list = new ArrayList<PlayableTrack>(randomHistory);
                randomHistory.clear(); randomHistory.add(playlist.get(playlistIndex));
                randomHistory.addAll(list);
            }
        } else { playlistIndex--; }
        doPlay();
    }

    // -- getDuration --

    public long getDuration() {
        if (currentSong != null && currentSong.getQuality() != null) return currentSong.getDuration() * 1000L;
        if (bpmMode) return bpmDuration;
        long duration = 0;
        if (getMediaPlayer() != null && prepared) {
            try { duration = getMediaPlayer().getDuration(); } catch (Exception e) { e.printStackTrace(); }
        }
        return duration;
    }

    // -- getPosition --

    public long getPosition() {
        if (currentSong != null && currentSong.getQuality() != null) return playPosition;
        if (bpmMode) return bpmPosition;
        int position = 0;
        if (getMediaPlayer() != null && prepared) {
            try { position = getMediaPlayer().getCurrentPosition(); } catch (Exception e) { e.printStackTrace(); }
        }
        return position;
    }

    /**
     * percent is a share of the duration: 25 of 240000 ms is 60000 ms, sent to quality tracks as
     * 60 s while the simulated timer moves to match. An unprepared plain track only stores the
     * percent for onPrepared. Tracks longer than 10 minutes also broadcast "action.seek.to".
     */
    public void seekTo(int percent) {
        pendingSeekPercent = percent;
        if (currentSong != null && currentSong.getQuality() != null) {
            playPosition = percent * getDuration() / 100;
            progressBase = System.currentTimeMillis() - playPosition;
            Intent intent = new Intent("n2_music_seekto"); intent.putExtra("music_id", currentSong.getSongId());
            intent.putExtra("seekto_pos", playPosition / 1000);
            N2Application.getInstance().sendLocalBroadcast(intent); return;
        }
        if (getMediaPlayer() != null && prepared) {
            getMediaPlayer().seekTo((int)(percent * getDuration() / 100));
            if (getDuration() > 10 * 1000 * 60) {
                Logger2.debug("dan_music_duration = ", "" + getDuration());
                Intent i = new Intent("action.seek.to");
                N2Application.getInstance().sendLocalBroadcast(i);
            }
        }
    }

    /**
     * Clears every callback before a track change so the old player cannot report completion,
     * errors or buffering for the new one.
     */
    private void detachListeners() {
        listenersDetached = true;
        if (getMediaPlayer() != null) {
            getMediaPlayer().setOnSeekCompleteListener(null); getMediaPlayer().setOnInfoListener(null);
            getMediaPlayer().setOnBufferingUpdateListener(null); getMediaPlayer().setOnCompletionListener(null);
            getMediaPlayer().setOnErrorListener(null); getMediaPlayer().setOnPreparedListener(null);
        }
    }

    /**
     * Installed only after a track has started, so seek, buffering and completion events always
     * refer to the current track.
     */
    private void attachListeners() {
        listenersDetached = false;
        if (getMediaPlayer() != null) {
            getMediaPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override public void onSeekComplete(MediaPlayer mp) {
                if (!listenersDetached) sendPlayState("seek_to");
            }
            });
            getMediaPlayer().setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Logger2.trace("MusicPlayer onInfo what = " + what);
                if (listenersDetached) return false;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Logger2.trace("MusicPlayer BUFFERING_START");
                    buffering = true; Intent intent = new Intent("action.music.player"); intent.putExtra("status", "BUFFERING_START");
                    N2Application.getInstance().sendLocalBroadcast(intent);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Logger2.trace("MusicPlayer BUFFERING_END");
                    buffering = false; Intent intent = new Intent("action.music.player"); intent.putExtra("status", "BUFFERING_END");
                    N2Application.getInstance().sendLocalBroadcast(intent);
                }
                return false;
            }
            });
            getMediaPlayer().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Logger2.trace("MusicPlayer onBufferingUpdate percent = " + percent);
            }
            });
            getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                if (!listenersDetached) {
                    // Completion adds this track's length to the running total and moves on
                    // according to the repeat mode.
                    disableVisualizer(); prepared = false; accumulatedPlayed += segmentDuration;
                    advanceToNext();
                }
            }
            });
            getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes MediaPlayer call the completion listener after an error,
                // so a failing track advances to the next one.
                Logger2.logIfDebug("MediaPlayer onError what = " + what + "  extra = " + extra); return false;
            }
            });
        }
    }

    /**
     * Stops and releases the player and visualizer, leaving the field null so getMediaPlayer
     * builds a new one.
     */
    private void releasePlayer() {
        try { if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.stop(); } catch (Exception e) { e.printStackTrace(); }
        try { if (mediaPlayer != null) { mediaPlayer.release(); mediaPlayer = null; } } catch (Exception e) { e.printStackTrace(); }
        releaseVisualizer();
    }

    /**
     * Same as releasePlayer but resets the player before releasing it, and returns the visualizer
     * inside the same guard.
     */
    private void resetPlayer() {
        try { if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.stop();
        } catch (Exception e) { e.printStackTrace(); }
        try { if (mediaPlayer != null) mediaPlayer.reset(); } catch (Exception e) { e.printStackTrace(); }
        try { if (mediaPlayer != null) { mediaPlayer.release(); mediaPlayer = null; } releaseVisualizer(); } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Every status goes out as "action.music.player". "update_repeat" also carries the repeat mode
     * and leaves the stored state unchanged; all other values, null included, become the stored
     * state.
     */
    private void sendPlayState(String state) {
        Logger2.trace("MusicPlayer  sendPlayState  state = " + state);
        Intent intent = new Intent("action.music.player");
        if (state == null || !("update_repeat".equals(state))) {
            this.state = state;
        } else {
            intent.putExtra("repeat_mode", repeatMode);
        }
        intent.putExtra("status", state);
        N2Application.getInstance().sendLocalBroadcast(intent);
    }

    /**
     * Reports the current track's id as "add_record"; doPlay calls it only for tracks not resolved
     * to a local file.
     */
    private void addPlayRecord() {
        if (currentSong != null) {
            Intent intent = new Intent("action.music.player");
            intent.putExtra("status", "add_record");
            intent.putExtra("music_id", currentSong.getSongId());
            N2Application.getInstance().sendLocalBroadcast(intent);
        }
    }

    /**
     * Reported by the bpm side; it also becomes the length added to the running total on
     * completion.
     */
    public void setBpmDuration(long duration) { this.bpmDuration = duration; segmentDuration = duration; }
    public void setBpmPosition(long position) { this.bpmPosition = position; }

    /**
     * Collects every index except the current one whose bucketOf value equals the target's,
     * shuffles them and plays the first. The current position is added to the total before the
     * jump. It returns false when nothing matches, so callers fall back to normal advance.
     */
    private boolean playRandomInGroup(int targetGroup) {
        List<Integer> indices = new ArrayList<>();
        if (playlist != null && playlist.size() > 0) {
            for (int i = 0; i < playlist.size(); i++) {
                int g = N2Application.getInstance().getIntValue(MusicUtils.getCacheKey(playlist.get(i)));
                if (AppUtils.bucketOf(targetGroup) == AppUtils.bucketOf(g) && i != playlistIndex) indices.add(i);
            }
        }
        if (indices.size() > 0) {
            currentGroup = targetGroup;
            Collections.shuffle(indices);
            if (prepared) { prepared = false; accumulatedPlayed += getPosition(); }
            playIndex(indices.get(0)); return true;
        }
        Logger2.traceTagged("qwd", "没有符合条件的歌曲"); return false;
    }

    private Visualizer getVisualizer() { return visualizer; }

    /**
     * Disables and releases the visualizer and clears the field; exceptions are only logged.
     */
    public void releaseVisualizer() {
        try { if (visualizer != null) { visualizer.setEnabled(false); visualizer.release(); visualizer = null; } } catch (Exception e) { e.printStackTrace(); }
    }

    public void disableVisualizer() {
        if (visualizer != null && visualizer.getEnabled()) visualizer.setEnabled(false);
    }

    /**
     * Capture uses the smallest allowed size at half the maximum rate and delivers FFT data only.
     * It is enabled only while playing and not disabled by the flag.
     */
    public void enableVisualizer() {
        if (!visualizerDisabled && playing) {
            try {
                if (visualizer != null && captureListener != null) {
                    if (!visualizer.getEnabled()) {
                        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
                        visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, false, true);
                        visualizer.setEnabled(true);
                    }
                } else if (captureListener == null) { disableVisualizer(); }
            } catch (Exception e) { e.printStackTrace(); }
        } else { disableVisualizer(); }
    }

    /**
     * Only event type 1 acts: it stops playback when something is playing and the current track is
     * not a quality track.
     */
    public void onPlaybackEvent(int eventType, long t1, long t2, long flags, int reason) {
        if (eventType == 1) {
            if ((getPlayingSong() == null || getPlayingSong().getQuality() == null) && isPlaying()) stop();
        }
        else if (getPlayingSong() != null) { getPlayingSong().getQuality(); }
    }

    public void setCoursePlay(boolean p) { coursePlay = p; }

    /**
     * A newer request replaces a pending one, so rapid track changes build the equalizer only
     * once.
     */
    public void scheduleEqualizer() { fadeHandler.removeMessages(15); fadeHandler.sendEmptyMessageDelayed(15, 50); }

    /**
     * Rebuilds the equalizer on the current audio session, then applies the saved settings. Preset
     * ids 0 to 99 select a built-in preset. Otherwise band levels are stored relative to the
     * bottom of the range, so with a minimum of -1500 millibels a stored 900 is set as -600.
     */
    public void applyEqualizer() {
        try {
            if (getMediaPlayer() != null) {
                if (equalizer != null) { equalizer.release(); equalizer = null; }
                equalizer = new Equalizer(0, getMediaPlayer().getAudioSessionId());
                if (equalizer == null) return;
                equalizer.setEnabled(true);
                short minEq = equalizer.getBandLevelRange()[0];
                EqualizerPreset target = EqualizerPreset.fromJson(AppPreferences.getEqInfo());
                if (target != null) {
                    if (target.getPresetId() >= 0 && target.getPresetId() < 100) {
                        try { equalizer.usePreset((short) target.getPresetId()); } catch (Exception e) { e.printStackTrace(); }
                    } else {
                        Map<Integer, Integer> levels = target.getBandLevels();
                        if (levels != null && levels.size() > 0) {
                            for (int bandIndex : levels.keySet()) {
                                equalizer.setBandLevel((short) bandIndex, (short)(levels.get(bandIndex) + minEq));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    MusicVipDialog vipDialog;
    /**
     * Built once and reused. Either answer clears vipShowing; accepting opens WebViewActivity with
     * FLAG_ACTIVITY_NEW_TASK, because context may not be an activity.
     */
    private MusicVipDialog getVipDialog() {
        if (vipDialog == null) {
            vipDialog = MusicVipDialog.create(); vipDialog.setListener(new MusicVipDialog.MusicVipListener() {
            @Override public void onResult(boolean isResult) {
                if (isResult) {
                    vipShowing = false;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                    context.startActivity(intent);
                } else { vipShowing = false; }
            }
            });
        }
        return vipDialog;
    }

    /**
     * Rebroadcasts every focus change. Loss (-1) and transient loss (-2) pause a playing track,
     * and only -2 marks it for automatic restart. Pending fades are cancelled and the volume set
     * to 1.0, so a later resume does not start half faded. Ducking (-3) drops to 0.2, and gain (1)
     * restarts or unducks unless a call is off-hook.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override public void onAudioFocusChange(int focusChange) {
            Logger2.trace("MusicPlayer onAudioFocusChange focusChange = " + focusChange);
            Logger2.trace("MusicPlayer onAudioFocusChange isCoursePlay = " + coursePlay);
            Intent intent = new Intent("action.AudioFocusChange"); intent.putExtra("focusChange", focusChange);
            N2Application.getInstance().sendLocalBroadcast(intent);
            switch (focusChange) {
                case -1:
                case -2:
                    if (playing) {
                        if (focusChange == -2) pausedByTransientLoss = true;
                        Logger2.traceTagged("qwd", "MusicPlayer onAudioFocusChange mPausedByTransientLossOfFocus " + pausedByTransientLoss);
                        pause();
                    }
                    if (fadeHandler != null && (fadeHandler.hasMessages(19) || fadeHandler.hasMessages(20))) {
                        fadeHandler.removeMessages(19); fadeHandler.removeMessages(20);
                        Logger2.traceTagged("qwd", "MusicPlayer onAudioFocusChange setVolume(1.0f) "); setVolume(1.0f);
                    }
                    break;
                case -3:
                    if (playing) {
                        mutedByDuck = true;
                        if (fadeHandler != null) { fadeHandler.removeMessages(19); fadeHandler.removeMessages(20); }
                        setVolume(0.2f);
                    }
                    Logger2.traceTagged("qwd", "MusicPlayer Mute since received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case 1:
                    TelephonyManager tm = (TelephonyManager) N2Application.getInstance().getSystemService("phone");
                    int callState = 0;
                    if (tm != null) callState = tm.getCallState();
                    boolean onPhone = false;
                    if (callState == TelephonyManager.CALL_STATE_OFFHOOK) onPhone = true;
                    if (!playing && pausedByTransientLoss) {
                        pausedByTransientLoss = false;
                        if (!onPhone) startAndFadeIn();
                    } else {
                        if (mutedByDuck) {
                            mutedByDuck = false;
                            if (!onPhone) {
                                if (fadeHandler != null) { fadeHandler.removeMessages(19); fadeHandler.removeMessages(20); }
                                setVolume(1.0f);
                            }
                            Logger2.traceTagged("qwd", "MusicPlayer Unmute since received AUDIOFOCUS_GAIN");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sets the application's maxRetries to 2 when Bluetooth A2DP is on and 0 otherwise, then asks
     * for permanent music focus. Callers in this class ignore the result, so playback continues
     * even when focus is denied.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return false;
        if (audioManager.isBluetoothA2dpOn()) N2Application.getInstance().maxRetries = 2;
        else N2Application.getInstance().maxRetries = 0;
        int ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) { Logger2.trace("MusicPlayer getAudioFocus true"); return true; }
        else { Logger2.trace("MusicPlayer getAudioFocus false"); return false; }
    }

    /**
     * Returns false when focus was never requested, because audioManager is then still null.
     */
    public boolean abandonAudioFocus() {
        return audioManager != null && audioManager.abandonAudioFocus(focusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Clears every pending step so only one fade runs, and always starts from silence.
     */
    private void fadeIn() {
        Logger2.trace("MusicPlayer  FadeIn");
        if (fadeHandler != null) { fadeHandler.removeMessages(19); fadeHandler.removeMessages(20); fadeHandler.removeMessages(21);
            setVolume(0.0f); fadeHandler.sendEmptyMessage(19); }
        else setVolume(1.0f);
    }

    /**
     * Clears pending steps and fades down from the current volume rather than from full.
     */
    private void fadeOut() {
        Logger2.trace("MusicPlayer  FadeOut");
        if (fadeHandler != null) { fadeHandler.removeMessages(19); fadeHandler.removeMessages(20); fadeHandler.removeMessages(21);
            fadeHandler.sendEmptyMessage(20); }
        else setVolume(0.2f);
    }

}
