/*
 * Plays one looping audio URL through a single MediaPlayer while tracking system audio focus and
 * an optional PlaybackController. loadMedia tears down any current player, builds a fresh one,
 * asks for focus and prepares it in place. When the prepared callback fires, the player starts and
 * the controller is told to stop. Focus changes pause, resume or fully release the player. release
 * also gives up focus, so after a release only loadMedia makes the player usable again.
 */
package com.draritra.n2.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.priderio.common.Logger2;
import com.priderio.playback.PlaybackController;

public class SleepSongPlayer {

    private  MediaPlayer player;
    private PlaybackController listener;

    private String logTag = "sam SleepSongPlayer";

    public SleepSongPlayer() {
    }

    public void setListener(PlaybackController listener) {
        this.listener = listener;
    }

    /**
     * Only builds when no player exists, so the listeners are attached once per MediaPlayer
     * instance.
     */
    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setLooping(true);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(listener != null) listener.onCompletion();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i(logTag,"onPrepared");
                    play();
                    // The controller is told to stop right after this player starts.
                    if(listener != null)  listener.stop();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves the error unhandled, which per MediaPlayer's contract
                    // lets the completion listener run next.
                    return false;
                }
            });
        }
    }

    private AudioManager audioManager;

    /**
     * Looks up the AudioManager once and caches it; a null service simply reports false.
     */
    private boolean requestAudioFocus(){
        if (audioManager == null)
            audioManager = (AudioManager) N2Application.getInstance().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {return false;}

        if(audioManager.requestAudioFocus(focusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN) ==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            Logger2.trace("MusicPlayer getAudioFocus true");
            return true;
        }else {
            Logger2.trace("MusicPlayer getAudioFocus false");
            return false;
        }
    }

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient loss pauses and a later gain resumes the same player. Permanent loss
            // releases it, so a following gain finds a null player and resume does nothing.
            if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
                // Pause playback
                pause();
                Logger2.traceTagged("SAM_CLOCK","FOCUS LOST SHORT");
            }else if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
                Logger2.traceTagged("SAM_CLOCK","FOCUS LOST GET");
                // resume playback
                resume();
            }else if (focusChange == AudioManager.AUDIOFOCUS_LOSS){
                pause();
                release();
                Logger2.traceTagged("SAM_CLOCK","FOCUS LOST LONG");
            }
            // Runs for every focus change, including values none of the branches above handle.
            if(listener != null) listener.start();
        }
    };

    public void loadMedia(String url){
        Log.i(logTag,"loadMedia");

        LogHelper.logInfo(url);

        pause();
        release();
        // release just above always nulls the player, so this branch runs on every call and each
        // load gets a new player and a fresh focus request.
        if(player == null){
            initPlayer();
            requestAudioFocus();
        }
        // Failures are only logged; the new player stays unprepared and the prepared callback
        // never fires.
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            if(e.getMessage() != null) {
                Log.i(logTag, e.getMessage());
            }
        }
    }

    public void play() {
        requestAudioFocus();
        if(player != null && !player.isPlaying())
            player.start();
    }

    public void resume() {
        if(player != null && !player.isPlaying())
            player.start();
    }

    public void pause() {
        if(player != null && player.isPlaying())
            player.pause();
    }

    public void release() {
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public boolean isPlaying(){
        if(player != null){
            Log.i(logTag,"isPlaying-->" + player.isPlaying());
            return player.isPlaying();
        }else{
            Log.i(logTag,"isPlaying-->" + false);
            return false;
        }
    }

    /**
     * True before the first load and after any release, including one triggered by permanent focus
     * loss.
     */
    public boolean isReleased() {
        return player == null ? true : false;
    }

}
