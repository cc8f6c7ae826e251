/*
 * Exposes audio playback, tone generation and DSP settings to a WebView's JavaScript through
 * @JavascriptInterface methods. Each bridge method launches a coroutine on viewModelScope, does
 * its work and then replies through `callback`, passing back the caller's requestId. Playback
 * state is shared between the bridge methods and the focus observer: `player`, `isPlaying` and
 * `pendingResume`. `dspConfigurator` accumulates settings, and each change is pushed into the
 * current player with `commitTo(processor)`. A new track or tone always calls `stopPlayback`
 * before building its player, and resuming goes through audio focus, so playback may start only
 * when focus is granted.
 */
package app.audio.viewmodel

import android.app.Application
import android.media.AudioManager
import android.media.MediaExtractor
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.audio.observer.AudioPlayer
import app.audio.observer.AudioStateObserver
import app.audio.observer.MediaAudioDecoder
import com.zalnoria.soundid.sdk.AudioManagerCallbackInterface
import com.zalnoria.soundid.sdk.R
import com.zalnoria.soundid.sdk.SoundIdApiContext
import com.zalnoria.soundid.sdk.audio.DspConfigurator
import com.zalnoria.soundid.sdk.audio.ToneProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Locale

/**
 * `soundIdViewModel` is used only to check `hasInitialized` before any resume is allowed.
 */
class AudioManagerViewModel(
    application: Application,
    private val soundIdViewModel: SoundIdViewModel,
) : AndroidViewModel(application) {

    /**
     * Every reply goes through this; while it is null the bridge calls still change state but
     * nothing is reported back.
     */
    var callback: AudioManagerCallbackInterface? = null

    /**
     * The setter ignores repeated values, so `onStatusChanged` fires only on a real transition;
     * setting false twice in a row notifies once.
     */
    private var isPlaying = false
        set(value) {
            if (value == field) return
            field = value
            callback?.onStatusChanged(isPlaying)
        }

    var bypassEnabled = false
    /**
     * Set when a resume is asked for without audio focus. The next focus gain consumes it, and
     * `pausePlayback` clears it.
     */
    var pendingResume = false
    var player: AudioPlayer? = null
    val dspConfigurator = DspConfigurator()

    val volumeController = object : AudioStateObserver(application.applicationContext) {
        override fun onVolumeChanged(streamType: Int, volume: Int) {
            callback?.onVolumeLevelChanged(streamType, volume)
        }

        override fun onHeadsetPlugged(isConnected: Boolean) {
            callback?.onFlagChanged(isConnected)
        }

        // Focus gain starts the player only if a resume was pending, and clears the flag either
        // way. Focus loss pauses but leaves `pendingResume` false, so regaining focus does not
        // restart playback on its own.
        override fun onFocusChanged(hasFocus: Boolean) {
            if (hasFocus) {
                player?.apply {
                    if (pendingResume) {
                        start()
                        isPlaying = true
                    }
                }
                pendingResume = false
            } else {
                player?.apply {
                    if (isPlaying) {
                        audioTrack.pause()
                        // Waits at most 1000 ms for the audio thread to finish, then drops the
                        // reference whether or not it ended.
                        audioThread?.join(1000)
                        audioThread = null
                        isPlaying = false
                    }
                }
            }
        }
    }

    init {
        // The headphone model is matched case-insensitively against known profile resources, and
        // "eh902" and "eh903" share one profile. An unknown model is only logged, leaving the
        // configurator without profile data. The `!!` throws, and construction fails, if the API
        // context or its model is null.
        when (val headphoneModel = SoundIdApiContext.getInstance()!!.headphoneModel!!.lowercase(Locale.getDefault())) {
            "eh902", "eh903" -> dspConfigurator.setHeadphonesProfileData(application.resources.openRawResource(R.raw.eh902_profile).readStreamToBuffer())
            "es602" -> dspConfigurator.setHeadphonesProfileData(application.resources.openRawResource(R.raw.es602_profile).readStreamToBuffer())
            "es603" -> dspConfigurator.setHeadphonesProfileData(application.resources.openRawResource(R.raw.es603_profile).readStreamToBuffer())
            else -> Log.w("AudioManagerViewModel", "Unrecognized headphoneModel $headphoneModel")
        }
    }

    /**
     * Safe to call with no player. The `stopped` flag makes the track release run at most once per
     * player. Decoder resources are released only when the source is a `MediaAudioDecoder`, which
     * the tone player's source is not shown to be. Focus is always abandoned afterwards.
     */
    fun stopPlayback() {
        player?.apply {
            if (!stopped) {
                synchronized(audioTrack) {
                    stopped = true
                    audioTrack.pause()
                    audioTrack.release()
                }
                (audioBlockSource as? MediaAudioDecoder)?.apply { codec.release(); extractor.release() }
            }
        }
        player = null
        isPlaying = false
        volumeController.abandonFocus()
    }

    fun resumePlayback() {
        // Refuses to resume until the SoundID view model has initialized. With no player it does
        // nothing.
        if (!soundIdViewModel.hasInitialized) {
            Log.d("AudioManagerViewModel", "Unable to resume audio. Audio played when app not in foreground.")
        } else {
            player?.apply {
                // Without focus the start is deferred: it is marked pending and happens in
                // `onFocusChanged` once focus is granted.
                if (!volumeController.hasFocus) {
                    pendingResume = true
                    volumeController.requestFocus()
                } else {
                    start()
                    isPlaying = true
                }
            }
        }
    }

    fun pausePlayback() {
        // Cleared first so that a focus grant arriving after the pause cannot restart playback.
        pendingResume = false
        player?.apply {
            audioTrack.pause()
            audioThread?.join(1000)
            audioThread = null
        }
        isPlaying = false
        volumeController.abandonFocus()
    }

    /**
     * The keys are the track names accepted by `playTrack`. `mapOf` keeps insertion order, so
     * `getAvailableTracks` lists them in this order.
     */
    private val trackResourceIds = mapOf(
        "cymatics" to R.raw.cymatics,
        "distorted_guitars" to R.raw.distorted_guitars,
        "electronic_beats_1" to R.raw.electronic_beats_1,
        "john_roe_band" to R.raw.john_roe_band,
        "jane_roe_and_mary_major" to R.raw.jane_roe_and_mary_major,
        "richard_roe_and_ann_doe" to R.raw.richard_roe_and_ann_doe,
        "stagnant_project" to R.raw.stagnant_project,
        "jane_doe_i_want_to" to R.raw.jane_doe_i_want_to,
        "climb" to R.raw.climb,
        "go_into_a_dream" to R.raw.go_into_a_dream,
        // has no periodogram
        "sweep7_44100" to R.raw.sweep7_44100,
    )

    // periodogram text resources by track name
    private val periodogramResourceIds = mapOf(
        "cymatics" to R.raw.cymatics_periodogram,
        "distorted_guitars" to R.raw.distorted_guitars_periodogram,
        "electronic_beats_1" to R.raw.electronic_beats_1_periodogram,
        "john_roe_band" to R.raw.john_roe_band_periodogram,
        "jane_roe_and_mary_major" to R.raw.jane_roe_and_mary_major_periodogram,
        "richard_roe_and_ann_doe" to R.raw.richard_roe_and_ann_doe_periodogram,
        "stagnant_project" to R.raw.stagnant_project_periodogram,
        "jane_doe_i_want_to" to R.raw.jane_doe_i_want_to_periodogram,
        "climb" to R.raw.climb_periodogram,
        "go_into_a_dream" to R.raw.go_into_a_dream_periodogram,
    )

    val toneProvider = ToneProvider()

    @JavascriptInterface
    fun getAvailableTracks(requestId: Int) {
        viewModelScope.launch {
            val result = JSONObject()

            // Produces JSON such as {"tracks":["cymatics","distorted_guitars",...]}.
            result.put("tracks", JSONArray(trackResourceIds.keys))

            callback?.onStringValueChanged(requestId, result.toString())
        }
    }

    @JavascriptInterface
    fun getCurrentVolume(requestId: Int) {
        viewModelScope.launch {
            callback?.onIntValueChanged(requestId, volumeController.volume)
        }
    }

    @JavascriptInterface
    fun getEnableBypass(requestId: Int) {
        viewModelScope.launch {
            callback?.onEnableBypassReceived(requestId, bypassEnabled)
        }
    }

    @JavascriptInterface
    fun getHeadsetPlug(requestId: Int) {
        viewModelScope.launch {
            callback?.onHeadsetPlugReceived(requestId, volumeController.wiredHeadsetOn)
        }
    }

    @JavascriptInterface
    fun getIsPlaying(requestId: Int) {
        viewModelScope.launch {
            callback?.onBooleanValueChanged(requestId, isPlaying)
        }
    }

    @JavascriptInterface
    fun getMaximumVolume(requestId: Int) {
        viewModelScope.launch {
            callback?.onMaximumVolumeReceived(requestId, volumeController.maxVolume)
        }
    }

    @JavascriptInterface
    fun getToneVolumeLog(requestId: Int) {
        viewModelScope.launch {
            callback?.onFloatValueChanged(requestId, toneProvider.volumeLog)
        }
    }

    @JavascriptInterface
    fun pause(requestId: Int) {
        viewModelScope.launch {
            pausePlayback()
            callback?.onStateChanged(requestId)
        }
    }

    // plays a remote track; headers come as a JSON object of strings
    @JavascriptInterface
    fun playOnlineTrack(requestId: Int, url: String, periodogram: String, headers: String, loop: Boolean, isPaused: Boolean) {
        // Header parsing runs on the calling thread before any coroutine starts. Malformed JSON,
        // or a non-string value, throws here and no reply is sent.
        val headersJSON = JSONObject(headers)
        val headerMapping = HashMap<String, String>()
        for (key in headersJSON.keys()) {
            headerMapping[key] = headersJSON.getString(key)
        }
        val parsedUri = Uri.parse(Uri.decode(url))
        viewModelScope.launch {
            // Current playback stops even if the new URI turns out to be unusable. In that case no
            // new player is created, but the reply is still sent.
            stopPlayback()
            if (isRemoteUri(parsedUri)) {
                val extractor = MediaExtractor()
                val opened = try {
                    // Opening a remote source does network I/O, so it runs on the IO dispatcher.
                    // An IOException is logged and the extractor released.
                    withContext(Dispatchers.IO) {
                        extractor.setDataSource(getApplication<Application>().applicationContext, parsedUri, headerMapping)
                    }
                    true
                } catch (e: IOException) {
                    Log.w("AudioManagerViewModel", "Unable to open remote track", e)
                    extractor.release()
                    false
                }
                if (opened) startPlayback(extractor, periodogram, loop, isPaused)
            }

            callback?.onCalibrationEvent(requestId)
        }
    }

    private fun isRemoteUri(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return false
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrEmpty()
    }

    @JavascriptInterface
    fun playTone(requestId: Int) {
        viewModelScope.launch {
            stopPlayback()
            // The tone player is given an empty completion block, and the periodogram is cleared
            // so tone playback uses none. Start-up then goes through `resumePlayback`, so it
            // respects focus.
            player = AudioPlayer(toneProvider.mediaFormat, toneProvider) {}
            dspConfigurator.setPreferencePeriodogram("")
            dspConfigurator.commitTo(player!!.processor)
            resumePlayback()

            callback?.onAcquisitionEvent(requestId)
        }
    }

    @JavascriptInterface
    fun playTrack(requestId: Int, name: String, loop: Boolean, isPaused: Boolean) {
        viewModelScope.launch {
            // An unknown name still stops whatever was playing before replying.
            if (!trackResourceIds.containsKey(name)) {
                stopPlayback()
            } else {
                stopPlayback()
                val resourceId = trackResourceIds.getValue(name)
                val audioAssetFileHandle = getApplication<Application>().applicationContext.resources.openRawResourceFd(resourceId)
                val extractor = MediaExtractor()
                extractor.setDataSource(audioAssetFileHandle.fileDescriptor, audioAssetFileHandle.startOffset, audioAssetFileHandle.length)
                // The resource descriptor handle is closed once the extractor has been given its
                // descriptor, offset and length.
                audioAssetFileHandle.close()
                // Periodogram text is read whole from its raw resource. Tracks without one, such
                // as "sweep7_44100", get an empty string.
                val coordinatePlane = periodogramResourceIds[name]
                    ?.let { id ->
                        getApplication<Application>().applicationContext.resources.openRawResource(id)
                            .bufferedReader()
                            .use { reader -> reader.readText() }
                    }
                    ?: ""
                startPlayback(extractor, coordinatePlane, loop, isPaused)
            }
            callback?.onConnectionEvent(requestId)
        }
    }

    @JavascriptInterface
    fun resume(requestId: Int) {
        viewModelScope.launch {
            resumePlayback()

            callback?.onResumed(requestId)
        }
    }

    @JavascriptInterface
    fun setDspMode(requestId: Int, mode: Int) {
        viewModelScope.launch {
            // A mode with no matching ordinal ends the coroutine, and no reply is sent.
            val dspMode = DspConfigurator.Mode.values().firstOrNull { it.ordinal == mode } ?: return@launch
            // Only a mode that exists among the enum ordinals reaches this point. Mode 0 does not
            // request focus; any other mode does.
            dspConfigurator.setMode(dspMode.ordinal)
            player?.apply { dspConfigurator.commitTo(processor) }
            if (mode != 0) volumeController.requestFocus()

            callback?.onFeatureChanged(requestId)
        }
    }

    @JavascriptInterface
    fun setEnableBypass(requestId: Int, isEnabled: Boolean) {
        viewModelScope.launch {
            // Only a real change reconfigures the DSP and emits `onModeChanged`. The per-request
            // reply is sent either way.
            if (isEnabled != bypassEnabled) {
                bypassEnabled = isEnabled
                dspConfigurator.setEnableBypass(isEnabled)
                player?.apply { dspConfigurator.commitTo(processor) }

                callback?.onModeChanged(bypassEnabled)
            }

            callback?.onNotificationReceived(requestId)
        }
    }

    @JavascriptInterface
    fun setPreferenceBiquads(requestId: Int, target: String) {
        viewModelScope.launch {
            dspConfigurator.setPreferenceBiquads(target)
            player?.apply { dspConfigurator.commitTo(processor) }

            callback?.onMessageReceived(requestId)
        }
    }

    @JavascriptInterface
    fun setPreferenceResponses(requestId: Int, left: String, right: String) {
        viewModelScope.launch {
            dspConfigurator.setPreferenceResponses(left, right)
            player?.apply { dspConfigurator.commitTo(processor) }

            callback?.onLevelChanged(requestId)
        }
    }

    @JavascriptInterface
    fun setProcessChainSettings(requestId: Int, settings: ByteArray) {
        viewModelScope.launch {
            // This is false both when no player exists and when the processor rejects the bytes.
            // Either way the error reply carries "MalformedData".
            val wasSuccessful = player?.processor?.setSettings(settings) == true
            if (wasSuccessful) {
                callback?.onOptionChanged(requestId)
            } else {
                callback?.onStringPairChanged(requestId, ProcessError.MalformedData.toString(), "setSettings failed")
            }
        }
    }

    @JavascriptInterface
    fun setToneSettings(requestId: Int, jsonSettings: String) {
        viewModelScope.launch {
            toneProvider.setSettings(jsonSettings)

            callback?.onSessionEvent(requestId)
        }
    }

    @JavascriptInterface
    fun setToneVolumeLog(requestId: Int, volumeLog: Float) {
        viewModelScope.launch {
            toneProvider.volumeLog = volumeLog

            callback?.onProgressChanged(requestId)
        }
    }

    @JavascriptInterface
    fun setVolume(requestId: Int, volume: Int) {
        viewModelScope.launch {
            volumeController.apply {
                // Flags of 0 set the music stream volume without showing system UI. The observer
                // is then refreshed so its cached volume matches.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                refreshVolume(true)
            }

            callback?.onPropertyChanged(requestId)
        }
    }

    @JavascriptInterface
    fun stop(requestId: Int) {
        viewModelScope.launch {
            stopPlayback()

            callback?.onStopped(requestId)
        }
    }

    @JavascriptInterface
    fun toneVolumeStepDown(requestId: Int) {
        viewModelScope.launch {
            toneProvider.volumeStepDown()

            callback?.onPlaybackEvent(requestId)
        }
    }

    @JavascriptInterface
    fun toneVolumeStepUp(requestId: Int) {
        viewModelScope.launch {
            toneProvider.volumeStepUp()

            callback?.onRequestAcknowledged(requestId)
        }
    }

    // creates a player for the extracted track, applies the periodogram and starts it unless paused
    private fun startPlayback(extractor: MediaExtractor, coordinatePlane: String, loop: Boolean, isPaused: Boolean) {
        val provider = MediaAudioDecoder(extractor, loop)
        // On completion of a looping track, the periodogram is cleared and committed to whichever
        // player is current at that moment. That player may be null or a newer one.
        player = AudioPlayer(provider.outputFormat, provider) {
            if (loop) {
                dspConfigurator.setPreferencePeriodogram("")
                dspConfigurator.commitTo(player?.processor)
            }
        }
        // The track's periodogram is committed before any start, so the first playback already
        // uses it. With `isPaused` the player is built and configured but left idle.
        dspConfigurator.setPreferencePeriodogram(coordinatePlane)
        dspConfigurator.commitTo(player!!.processor)

        if (!isPaused) {
            resumePlayback()
        }
    }

    /**
     * Sizes the array from `available()`, fills it with one read and closes the stream through
     * `use`. The buffer wraps the array without copying.
     */
    private fun InputStream.readStreamToBuffer(): ByteBuffer {
        val bytes = ByteArray(available())
        use { it.read(bytes) }
        return ByteBuffer.wrap(bytes)
    }

    // error codes passed to the callback
    enum class ProcessError {
        /**
         * Its name, obtained through `toString()`, is sent as the first string of the error reply
         * from `setProcessChainSettings`.
         */
        MalformedData,
    }
}
