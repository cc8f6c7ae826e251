/*
 * Owns one MediaPlayer and shuts it down in stop(): it stops it if playing, resets and releases
 * it, then clears the field, each step in its own try block so one failure does not skip the rest.
 */
package com.draritra.n2.player;

import android.media.MediaPlayer;

public class SimplePlayer {

    private MediaPlayer player;


    public void stop() {
        //STOP
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //RESET
        try {
            if (player != null) {
                player.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //RELEASE
        try {
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
