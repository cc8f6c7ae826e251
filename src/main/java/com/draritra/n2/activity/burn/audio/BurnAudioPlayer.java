/*
 * Streams 16-bit PCM to the music audio stream through a single AudioTrack in streaming mode. The
 * rate, channel and encoding are fixed at construction. start must run before write has any
 * effect, since write drops data unless a track exists and is marked playing; release tears the
 * track down again. The buffer-size helpers report twice the platform minimum for the same format.
 */
package com.draritra.n2.activity.burn.audio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class BurnAudioPlayer{
    private AudioTrack audioTrack;
    private boolean playing = false;
    private int sampleRate;
    private int channelConfig;
    private int audioFormat;

    public BurnAudioPlayer(int sampleRate, int channelConfig, int audioFormat){
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    /**
     * Clears the playing flag and releases any existing track first, so a repeated call replaces
     * the stream instead of holding two tracks; the new track gets the platform minimum buffer for
     * the stored format.
     */
    public void start(){
        playing = false;
        if (audioTrack != null) {
            release();
        }
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                bufferSize, AudioTrack.MODE_STREAM);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack audioTrack) {
            }

            @Override
            public void onPeriodicNotification(AudioTrack audioTrack) {
            }
        });
        if(audioTrack!=null) {
            audioTrack.play();
            playing = true;
        }
    }

    /**
     * Flushes queued data before stopping, then nulls the field so later writes are ignored and
     * start can build a fresh track.
     */
    public void release(){
        if(audioTrack != null){
            playing = false;
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Writes only while a track exists and is playing; in streaming mode the platform write blocks
     * until the data is queued, which paces the caller's loop. Failures are logged and the data is
     * dropped.
     */
    public void write(short[] buffer, int off, int samples){
        if(buffer == null || buffer.length == 0) {
            return;
        }
        try {
            if(audioTrack != null && playing)
                audioTrack.write(buffer, off, samples);
        } catch (Exception e){
            Log.d("MyAudioTrack", "catch exception...");
        }
    }

    /**
     * Doubles the platform minimum, which is reported in bytes; the static variant computes the
     * same value without an instance, so both agree for the same format.
     */
    public int getBufferSize(){
        int playSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        return playSize * 2;
    }

    public static int calculateBufferSize(int sampleRate, int channelConfig, int audioFormat){
        int playSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        return playSize * 2;
    }
}
