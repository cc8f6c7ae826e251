/*
 * Plays a ringtone through a single MediaPlayer while holding audio focus, optionally with a
 * repeating vibration. loadMedia creates and prepares the player, playback starts from the
 * prepared callback or a focus gain, and focus changes pause, resume or stop it. stop releases the
 * player and focus so the next loadMedia starts fresh; completion is reported to the
 * PlaybackController if one is set.
 */
package com.priderio.sleep;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.priderio.common.Logger2;
import com.priderio.playback.PlaybackController;

public class SleepPlayer {
    private Application application;
    private MediaPlayer mediaPlayer;    //媒体播放器
    private Vibrator vibrator;
    private AudioManager audioManager;
    private PlaybackController listener;   //回调，通知外部播放完成
    private String logTag = "NOVA_SLEEP_PLAYER";
    private boolean vibrateEnabled= false;

    public SleepPlayer(Application application) {
        this.application = application;
    }

    public void setListener(PlaybackController listener) {
        this.listener = listener;
    }

    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer1) {
                    if (listener != null) {
                        //播放完成，通知外部
                        listener.onCompletion();
                    }
                }
            });
            //准备完成回调
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer1) {
                    Log.i(logTag, "onPrepared");
                    playWhenPrepared();
                }
            });
            //出错处理
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer1, int what, int extra) {
                    // Returning false leaves the error unhandled, so MediaPlayer then calls the
                    // completion listener and the controller sees onCompletion.
                    return false;
                }
            });
        }
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient loss pauses and a later gain resumes, vibration included; permanent loss
            // releases the player and gives up focus. Other changes, such as may-duck losses, do
            // nothing.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                pause();
                Logger2.traceTagged("NOVA_CLOCK", "FOCUS LOST SHORT");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Logger2.traceTagged("NOVA_CLOCK", "FOCUS LOST GET");
                resumeOnFocus();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pause();
                stop();
                Logger2.traceTagged("NOVA_CLOCK", "FOCUS LOST LONG");
            }
        }
    };

    //请求audio焦点
    private boolean requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager)application.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager == null) {
            return false;
        }

        // Asks for lasting focus on the music stream through audioFocusListener, which stays in
        // effect until stop abandons it.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger2.trace("MusicPlayer getAudioFocus true");
            return true;
        } else {
            Logger2.trace("MusicPlayer getAudioFocus false");
            return false;
        }
    }

    //按路径加载铃声
    public void loadMedia(String url) {
        // The flag is cleared even when a player already exists, and then the url is ignored: a
        // new source loads only after stop has released the old player.
        vibrateEnabled = false;
        Log.i(logTag, "loadMedia");
        if (mediaPlayer == null) {
            initPlayer();
            requestAudioFocus();
            try {
                mediaPlayer.setDataSource(url);
                // prepare blocks until the source is ready; if setDataSource or prepare throws,
                // the error is only logged and the player stays, so later loads do nothing until
                // stop.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    Log.i(logTag, e.getMessage());
                }
            }
        }
    }

    //按Uri加载铃声
    public void loadMedia(String resourceUri, boolean enableVibration) {
        vibrateEnabled = enableVibration;
        Log.i(logTag, "loadMedia");
        if (mediaPlayer == null) {
            initPlayer();
            requestAudioFocus();
            try {
                mediaPlayer.setDataSource(application, Uri.parse(resourceUri));
                mediaPlayer.prepare();
                // Looping follows the vibration flag, so a vibrating ring repeats until paused or
                // stopped while a silent one plays once.
                mediaPlayer.setLooping(enableVibration);
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    Log.i(logTag, e.getMessage());
                }
            }
            startVibration();
        }
    }

    //震动
    private void startVibration() {
        if (!vibrateEnabled) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator)application.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Android reads the pattern as alternating off and on times, starting with off, and repeat
        // index 0 loops it from the start: 1.5 s off, 1 s on, twice per 5 s cycle, until cancel.
        long[] pattern = {1500, 1000, 1500, 1000}; // OFF/ON/OFF/ON...
        if (vibrator != null) {
            vibrator.vibrate(pattern, 0);
        }
    }

    private void playWhenPrepared() {
        requestAudioFocus();
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    //当前播放器获得audio焦点
    private void resumeOnFocus() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        startVibration();
    }

    //暂停
    public void pause() {
        // pause keeps the player and vibrateEnabled, so resumeOnFocus can restart both; the
        // vibrator reference is dropped and fetched again by startVibration.
        if (listener != null) {
            listener.setListener(null);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    //停止播放
    public void stop() {
        if (listener != null) {
            listener.setListener(null);
        }
        if (mediaPlayer != null) {
            // Releasing and nulling the player is what lets the next loadMedia build a new one;
            // vibrateEnabled is reset below so vibration stays off until a load enables it.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        vibrateEnabled = false;
    }

    //播放状态
    public boolean isPlaying() {
        // Logs the state on each call; with no player, as after stop, it reports false.
        if (mediaPlayer != null) {
            Log.i(logTag, "isPlaying-->" + mediaPlayer.isPlaying());
            return mediaPlayer.isPlaying();
        } else {
            Log.i(logTag, "isPlaying-->false");
            return false;
        }
    }

    //检查播放状态
    public boolean checkPlaying() {
        return isPlaying();
    }

}
