/*
 * Plays a bundled WAV asset on a loop and feeds its audio to an optional Visualizer. play and
 * pause flip the volatile paused flag. The first play triggers prepareAsync, which opens the asset
 * descriptor and prepares the MediaPlayer on a background thread. The prepared listener starts
 * playback only if no pause came in the meantime. The Visualizer is attached lazily to the
 * player's audio session and is enabled once a capture listener is set, unless it is already
 * running.
 */
package com.draritra.n2.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.AsyncTask;

import com.draritra.n2.application.N2Application;

import java.io.IOException;
import java.util.concurrent.Executors;

public class MusicPlayer {

    private MediaPlayer mediaPlayer;
    private Visualizer visualizer;
    /**
     * paused holds the requested state, prepared means the source is ready, and preparing means a
     * background preparation is in flight. They are volatile because the preparation thread and
     * the caller's thread both write them.
     */
    private volatile boolean paused = true;
    private volatile boolean prepared = false;
    private volatile boolean preparing = false;

    private Visualizer.OnDataCaptureListener captureListener;

    private AssetFileDescriptor assetFileDescriptor;

    public MusicPlayer() {
        init();
    }

    private boolean visualizerDisabled = false;

    private void init() {
        loadAssetDescriptor();
        mediaPlayer = new MediaPlayer();
        updateVisualizer();
    }

    /**
     * Opens the asset only once. If opening fails, the descriptor stays null and prepareSource
     * does nothing, so the player stays unprepared; the next prepareAsync tries again.
     */
    private void loadAssetDescriptor() {
        if (assetFileDescriptor == null) {
            try {
                assetFileDescriptor = N2Application.getInstance().getAssets().openFd("sound/burn_music.wav");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Acts only when paused. It starts at once if prepared; otherwise it begins one preparation
     * unless one is already running. The visualizer is refreshed on every call.
     */
    public void play() {
        try {
            if (paused) {
                paused = false;
                if (prepared) {
                    mediaPlayer.start();
                } else if (!preparing) {
                    prepareAsync();
                }
            }
            updateVisualizer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The pause is recorded even before preparation finishes, so the prepared listener will not
     * start playback.
     */
    public void pause() {
        try {
            paused = true;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (visualizer != null) {
                visualizer.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the player, points it at the asset's byte range within the APK descriptor, enables
     * looping, and installs the listeners before prepare. prepared is cleared first so play does
     * not call start on a player that is being re-prepared.
     */
    private void prepareSource() {
        try {
            // set/change data source
            if (assetFileDescriptor != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mediaPlayer) {
                        prepared = true;
                        if (!paused) {
                            MusicPlayer.this.mediaPlayer.start();
                        }
                        updateVisualizer();
                    }
                });
                // On completion the visualizer is only switched off; the player is left as it is.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mediaPlayer) {
                        if (visualizer != null) {
                            visualizer.setEnabled(false);
                        }
                    }
                });
                // prepare
                prepared = false;
                mediaPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void prepareAsync() {
        // set/change data source in background thread
        preparing = true;
        // A new cached thread pool per call keeps this off AsyncTask's serial executor. preparing
        // is cleared on the main thread after the work, even if it failed.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPostExecute(final Object result) {
                preparing = false;
            }

            @Override
            protected Object doInBackground(final Object... params) {
                try {
                    loadAssetDescriptor();
                    prepareSource();
                } catch (Exception e) {}
                return null;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Creates the Visualizer once, only after the player reports a non-zero audio session id. A
     * creation error is printed and leaves it null, so a later call retries.
     */
    private Visualizer getVisualizer() {
        try {
            if (mediaPlayer != null && visualizer == null && mediaPlayer.getAudioSessionId() != 0) {
                visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return visualizer;
    }

    public void setCaptureListener(Visualizer.OnDataCaptureListener captureListener) {
        this.captureListener = captureListener;
        updateVisualizer();
    }

    public void disableVisualizer() {
        if (getVisualizer() != null && getVisualizer().getEnabled()) {
            getVisualizer().setEnabled(false);
        }
    }

    /**
     * setCaptureSize is allowed only while the Visualizer is disabled, which the getEnabled check
     * ensures. The smallest capture size is used, and only FFT data is delivered, not waveform.
     */
    public void updateVisualizer() {
        if (!visualizerDisabled) {
            try {
                if (getVisualizer() != null && captureListener != null && !getVisualizer().getEnabled()) {
                    getVisualizer().setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
                    // capture at half the maximum rate
                    getVisualizer().setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, false, true);
                    getVisualizer().setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            disableVisualizer();
        }
    }
}
