/*
 * Tracks the music stream's volume, the wired headset and audio focus, and passes each change to a
 * subclass through the three abstract callbacks. Constructing an instance registers a receiver for
 * headset-plug and volume broadcasts, so release must be called later to unregister it. A volume
 * change is found by comparing the stream volume with the cached value. Focus is kept in hasFocus
 * and updated by the focus listener this object implements.
 */
package app.audio.observer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Watches the music stream for the SoundID player: its volume, the wired headset and the audio
 * focus. Subclasses hear of each change.
 */
abstract class AudioStateObserver(context: Context) : AudioManager.OnAudioFocusChangeListener {

    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    var hasFocus = false
        private set
    /**
     * Read once at construction; refreshVolume compares against this value and then replaces it.
     */
    var volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        private set
    val maxVolume get() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    val wiredHeadsetOn get() = audioManager.isWiredHeadsetOn

    abstract fun onVolumeChanged(streamType: Int, volume: Int)

    abstract fun onHeadsetPlugged(isConnected: Boolean)

    abstract fun onFocusChanged(hasFocus: Boolean)

    private val receiverContext = context
    private val receiver: BroadcastReceiver

    init {
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Intent.ACTION_HEADSET_PLUG) {
                    // The state extra is 1 when a headset is plugged; a missing extra reads as 0,
                    // meaning unplugged. ACTION_HEADSET_PLUG is a sticky broadcast, so the last
                    // one is delivered soon after registering.
                    onHeadsetPlugged(intent.getIntExtra("state", 0) == 1)
                } else {
                    // Any volume broadcast, even one for another stream, only rereads the music
                    // volume, and an unchanged value reports nothing.
                    refreshVolume(false)
                }
            }
        }
        context.registerReceiver(receiver, filter)
    }

    /** Stops listening for headset and volume broadcasts. */
    fun release() {
        receiverContext.unregisterReceiver(receiver)
    }

    /** Reports the music volume when it changed, or always when [force] is set. */
    fun refreshVolume(force: Boolean) {
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (force || current != volume) {
            volume = current
            onVolumeChanged(AudioManager.STREAM_MUSIC, current)
        }
    }

    fun requestFocus() {
        // Asking again while focus is held makes no new request.
        if (hasFocus) return
        @Suppress("DEPRECATION")
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        // A granted request brings no focus callback, so the gain is reported here; a refused
        // request changes nothing.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
    }

    fun abandonFocus() {
        if (!hasFocus) return
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(this)
        // Dropping focus here does not call onFocusChanged.
        hasFocus = false
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Only a full gain counts as focus; losses, ducking and transient gains all read as false.
        hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN
        onFocusChanged(hasFocus)
    }
}
