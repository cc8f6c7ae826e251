/*
 * Generates pink or white noise, or drives a media player, on its own thread until asked to stop.
 * run builds a 44.1 kHz mono 16-bit BurnAudioPlayer, and playSound loops over prepared buffers
 * chosen by soundId (1 pink, 3 white, 7 media player). Twenty buffers of each noise kind are built
 * ahead of playback: in a background task when the no-argument constructor is used, otherwise on
 * first play. For pink noise, background tasks regenerate the half of the list that was just
 * played, sharing the filter state and normalize's running extremes with the playing thread.
 * requestStop clears a volatile flag that each playback loop checks.
 */
package com.draritra.n2.activity.burn.audio;

import android.media.AudioFormat;
import android.media.audiofx.Visualizer;
import android.os.AsyncTask;
import android.util.Log;

import com.draritra.n2.utils.MusicPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class BurnNoiseThread extends Thread {

    /**
     * Running extremes of the amplified pink samples; normalize updates them and never resets
     * them, so every buffer is scaled against the widest peaks seen so far.
     */
    private float maxSample = -2f;
    private float minSample = 2f;
    private volatile boolean running = true;
    private int soundId = 1;
    private BurnAudioPlayer audioPlayer;

    private int bufferSize;
    private List<short[]> whiteNoiseBuffers = new ArrayList<short[]>();
    private List<short[]> pinkNoiseBuffers = new ArrayList<short[]>();
    /**
     * Filter state of the six pink stages plus the previous white term, shared by fillPinkNoise
     * and updatePinkNoise so regenerated buffers continue the same filtered sequence.
     */
    private float pinkStage0 = 0f;
    private float pinkStage1 = 0f;
    private float pinkStage2 = 0f;
    private float pinkStage3 = 0f;
    private float pinkStage4 = 0f;
    private float pinkStage5 = 0f;
    private float previousSample = 0f;

    /**
     * pinkIndex is the next buffer to play; pinkUpdatePos is the first of the ten buffers the next
     * refresh overwrites.
     */
    private int pinkIndex = 0;
    private int pinkUpdatePos = 0;

    private MusicPlayer visualizer;

    /**
     * Starts building both noise sets in the background so playback can begin without generating
     * them.
     */
    public BurnNoiseThread(){
        initNoiseBuffers();
    }

    /**
     * Skips the background build; playSound fills the buffers when playback starts.
     */
    public BurnNoiseThread(int soundId) {
        this.soundId = soundId;
    }

    /**
     * Math.random is in [0,1), so truncating r*(gap+1)+min gives min through max inclusive; for
     * 0..19, r=0.999 gives 19.98 and so 19.
     */
    private int randomInt(int min, int max) {
        double r = Math.random();
        int gap = max - min;
        int n = (int)(r * (gap + 1) + min);
        return n;
    }

    @Override
    public void run() {
        startPlayback(soundId);
    }

    /**
     * Blocks until playSound returns after requestStop; the final release covers branches that
     * leave the player open.
     */
    private void startPlayback(int soundId) {
        running = true;
        Log.d("BurningActivity", "PlayAudioThread  Create new thread");
        audioPlayer = new BurnAudioPlayer(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 開始播放串流
        audioPlayer.start();
        playSound(soundId);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    public void requestStop() {
        running = false;
    }

    private void playSound(int soundId) {

        Log.d("ender", "playSound soundId = " + soundId);
        if (audioPlayer == null) {
            startPlayback(soundId);
        }
        // Buffers play in order. When pinkIndex reaches 10 the refresh overwrites buffers 0–9 and
        // moves pinkUpdatePos to 10; at 20 it overwrites 10–19, pinkUpdatePos wraps to 0 and
        // pinkIndex restarts at 0, so each refresh targets the half just played.
        if (soundId == 1) {
            bufferSize = audioPlayer.getBufferSize();
            fillPinkNoise(bufferSize);
            pinkUpdatePos = 0;
            pinkIndex = 0;
            while (running) {
                if (pinkIndex >= pinkNoiseBuffers.size())
                    pinkIndex = 0;
                audioPlayer.write(pinkNoiseBuffers.get(pinkIndex), 0, pinkNoiseBuffers.get(pinkIndex).length);

                pinkIndex++;
                if (pinkIndex == pinkNoiseBuffers.size() / 2 || pinkIndex >= pinkNoiseBuffers.size()) {
                    updatePinkNoise();
                }
            }
            if (!running) {
                audioPlayer.release();
                audioPlayer = null;
            }
        } else if (soundId == 3) {
            int lastIdx = 0;
            bufferSize = audioPlayer.getBufferSize();
            Log.d("xjp", "playSize = " + bufferSize);
            fillWhiteNoise(bufferSize);
            while (running) {
                int randIdx = randomInt(0, whiteNoiseBuffers.size() - 1);
                // Avoids replaying the previous buffer: a repeat moves to the next index with
                // wraparound, e.g. lastIdx 19 becomes (19+1)%20 = 0.
                if (randIdx < 0 || randIdx >= whiteNoiseBuffers.size() || randIdx == lastIdx) {
                    // 遞增並循環
                    randIdx = (lastIdx + 1) % whiteNoiseBuffers.size();
                }

                audioPlayer.write(whiteNoiseBuffers.get(randIdx), 0, whiteNoiseBuffers.get(randIdx).length);
                lastIdx = randIdx;
            }
            if (!running) {
                audioPlayer.release();
                audioPlayer = null;
            }
        } else if (soundId == 7) {
            // Resumes the media player whenever it reports paused, until a stop is requested; it
            // is then paused.
            while (running) {
                if(getVisualizer().isPaused())
                    getVisualizer().play();
            }
            if (!running) {
                getVisualizer().pause();
            }
        }
    }

    /**
     * Builds 20 buffers only when fewer exist, so a set already built by the background task is
     * reused. Because the method is synchronized, a second concurrent caller waits and then skips.
     * Samples map Math.random onto [-32767, 32767), e.g. 0.75 → 0.5 → 16383.5 → 16383.
     */
    private synchronized void fillWhiteNoise(int playSize) {
        if (whiteNoiseBuffers.size() < 20) {
            whiteNoiseBuffers.clear();
            for (int i = 0; i < 20; i++) {
                short[] buffer = new short[playSize];
                for (int j = 0; j < playSize; j++) {
                    double random = Math.random() - 0.5;
                    float nextInput = ((float) random * 2f) * 32767f;
                    buffer[j] = (short) nextInput;
                }
                whiteNoiseBuffers.add(buffer);
            }
        }
    }

    /**
     * Each sample passes one white value through six decaying stages and adds the previous and
     * current white terms. Buffers are normalized to ±1 before the multiply by 32767, so the
     * result stays within short range.
     */
    private synchronized void fillPinkNoise(int playSize) {
        if (pinkNoiseBuffers.size() < 20) {
            pinkNoiseBuffers.clear();
            for (int i = 0; i < 20; i++) {
                float[] bufferF = new float[playSize];
                for (int j = 0; j < playSize; j++) {
                    double random = Math.random() - 0.5;
                    float white = ((float) random * 2f);
                    pinkStage0 = 0.99886f * pinkStage0 + white * 0.0555179f;
                    pinkStage1 = 0.99332f * pinkStage1 + white * 0.0750759f;
                    pinkStage2 = 0.96900f * pinkStage2 + white * 0.1538520f;
                    pinkStage3 = 0.86650f * pinkStage3 + white * 0.310486f;
                    pinkStage4 = 0.55000f * pinkStage4 + white * 0.5329522f;
                    pinkStage5 = -0.76160f * pinkStage5 - white * 0.0168980f;

                    float pink = pinkStage0 + pinkStage1 + pinkStage2 + pinkStage3 + pinkStage4 + pinkStage5 + previousSample + 0.5362f * white; // 累加
                    previousSample = white * 0.115926f;
                    bufferF[j] = pink;
                }
                float[] normalized = normalize(bufferF);
                short[] buffer = new short[normalized.length];
                for (int j = 0; j < normalized.length; j++) {
                    buffer[j] = (short) (normalized[j] * 32767f); // 轉換為 short
                }
                pinkNoiseBuffers.add(buffer);
            }
        }
    }

    public void setVisualizerListener(Visualizer.OnDataCaptureListener listener) {
        if (getVisualizer()!=null)
            getVisualizer().setCaptureListener(listener);
    }

    /**
     * Creates the media player on first use and reuses it afterwards.
     */
    private MusicPlayer getVisualizer() {
        if (visualizer == null) {
            visualizer = new MusicPlayer();
        }
        return visualizer;
    }

    /**
     * Amplifies in place by 10^0.05 ≈ 1.122 and widens the running extremes. It then scales
     * positives by 1/maxSample and the rest by −1/minSample, so the widest peaks map to +1 and −1
     * and zeros stay zero; the input array itself is returned.
     */
    private float[] normalize(float[] buffer) {
        // 放大增益
        final float amplification = 0.05f; // add db
        float factor = (float)Math.pow(10, amplification);
        for (int i=0 ; i < buffer.length ; ++i){
            buffer[i] = buffer[i] * factor;
        }
        for (float value : buffer) {
            if (value < minSample) minSample = value;
            if (value > maxSample) maxSample = value;
        }
        float minFactor = -1 / minSample;
        float maxFactor = 1 / maxSample;
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] > 0)
                buffer[i] = buffer[i] * maxFactor;
            else
                buffer[i] = buffer[i] * minFactor;
        }
        return buffer;
    }

    /**
     * Regenerates ten buffers starting at pinkUpdatePos in a background task, continuing the
     * shared filter state. It then advances pinkUpdatePos by ten, wrapping to 0 at the list end,
     * and does nothing once stopped.
     */
    private void updatePinkNoise() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                if (running) {
                    for (int i = 0; i < 10; i++) {
                        float[] bufferF = new float[bufferSize];
                        for (int j = 0; j < bufferSize; j++) {
                            double random = Math.random() - 0.5;
                            float white = ((float) random * 2f);
                            pinkStage0 = 0.99886f * pinkStage0 + white * 0.0555179f;
                            pinkStage1 = 0.99332f * pinkStage1 + white * 0.0750759f;
                            pinkStage2 = 0.96900f * pinkStage2 + white * 0.1538520f;
                            pinkStage3 = 0.86650f * pinkStage3 + white * 0.310486f;
                            pinkStage4 = 0.55000f * pinkStage4 + white * 0.5329522f;
                            pinkStage5 = -0.76160f * pinkStage5 - white * 0.0168980f;

                            float pink = pinkStage0 + pinkStage1 + pinkStage2 + pinkStage3 + pinkStage4 + pinkStage5 + previousSample + 0.5362f * white; // 累加
                            previousSample = white * 0.115926f;
                            bufferF[j] = pink;
                        }
                        float[] normalized = normalize(bufferF);
                        short[] buffer = new short[normalized.length];
                        for (int j = 0; j < normalized.length; j++) {
                            buffer[j] = (short) (normalized[j] * 32767f);
                        }
                        pinkNoiseBuffers.set(pinkUpdatePos + i, buffer);
                    }
                    Log.d("xjp", "updatePinkNoise updatePos = " + pinkUpdatePos);
                    pinkUpdatePos += 10;
                    if (pinkUpdatePos >= pinkNoiseBuffers.size()) {
                        pinkUpdatePos = 0;
                    }
                }
                return null;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Uses the same rate and format as startPlayback, so bufferSize matches getBufferSize and the
     * fill methods later find 20 buffers ready.
     */
    private void initNoiseBuffers() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                bufferSize = BurnAudioPlayer.calculateBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                Log.d("xjp", "playSize1 = " + bufferSize);
                fillWhiteNoise(bufferSize);
                fillPinkNoise(bufferSize);
                return null;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
