/*
 * Tears down radio playback: stop() empties the playlist, resets the index and playing flag, then
 * stops and releases the MediaPlayer and gives up audio focus.
 */
package com.draritra.n2.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.priderio.common.Logger2;

import java.util.List;

public class RadioPlayer {

    private List<String> playlist;
    private AudioManager audioManager;
    private int index;
    private boolean playing;
    private MediaPlayer player;


    public void stop() {

        playlist.clear();
        index = 0;
        playing = false;
        Logger2.trace("RadioPlayer playRadio stop");

        // Stopping and releasing sit in separate try blocks so a failing stop still lets the
        // release run.
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (player != null) {
                player.release();
                player = null;
                // Focus is given up only when there was a player to release.
                abandonAudioFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public boolean abandonAudioFocus() {
        // Returns true when the audio focus was released.
        Logger2.trace("RadioPlayer playRadio abandonAudioFocus");
        // Without an AudioManager this returns false without asking the system.
        return audioManager != null && (audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }
}
