/*
 * Bridges JavaScript calls from a web page to a BLE device manager and sends the results back
 * through a listener. Each JavaScript-facing method takes a request id, launches a coroutine in
 * viewModelScope, calls the device manager, and passes the result, or just the id on success, to a
 * callback method, so the page can match replies to requests. BleException failures go through
 * reportError, which maps the exception's code to a message for the same id. Device events from
 * the manager arrive through SyncListener and are forwarded to the callback with the manager's
 * current state flags.
 */
package app.audio.viewmodel

import android.app.Application
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ble.device.BleDeviceManager
import app.ble.device.BleDeviceManager.BleException
import app.ble.device.SyncListener
import kotlinx.coroutines.launch

internal class DeviceManagerViewModel(application: Application) : AndroidViewModel(application), SyncListener {
    /**
     * Picks the message by the ordinal of the exception's code: ordinal 2 gives "Device not
     * connected", ordinal 7 gives "Earbuds not synchronized", and any other ordinal gives "Request
     * failed". The code's toString is sent along with the message. Because ordinals follow
     * declaration order, reordering the code enum's constants would change which message is
     * chosen.
     */
    private fun reportError(viewModel: DeviceManagerViewModel, i: Int, e: BleException) {
        val code = e.code
        when (code.ordinal) {
            2 -> viewModel.callback?.onMessageReceived(i, code.toString(), "Device not connected")
            7 -> viewModel.callback?.onMessageReceived(i, code.toString(), "Earbuds not synchronized")
            else -> viewModel.callback?.onMessageReceived(i, code.toString(), "Request failed")
        }
    }

    /**
     * Taken from SdkHolder when the view model is constructed. Every request method and every
     * state event below goes through this instance.
     */
    val deviceManager: BleDeviceManager = SdkHolder.getManager()
    /**
     * While this is null, every reply, progress report and error is dropped without notice,
     * because each call site uses a safe call.
     */
    var callback: ControlListener? = null

    init {
        // Registering in init means the four SyncListener overrides receive manager events from
        // construction onward.
        this.deviceManager.addListener(this)
    }


    // app.ble.device.SyncListener implementation

    override fun onConnected() {
        // Each event handler reads one of the manager's flags at the moment of the event and
        // forwards it without a request id. For example, a disconnect reports isSynchronized, not
        // isConnected.
        callback?.onVisibilityChanged(this.deviceManager.isConnected)
    }

    override fun onDisconnected() {
        callback?.onActiveChanged(this.deviceManager.isSynchronized)
    }

    override fun onError() {
        callback?.onMutedChanged(this.deviceManager.hasError)
    }

    override fun onReady() {
        callback?.onEnabledChanged(this.deviceManager.isDiscoveryRunning)
    }


    // JavaScript methods

    @JavascriptInterface
    fun getElcAggression(requestId: Int) {
        Log.d("SoundIDLibrary", "DeviceManagerViewModel: Get ELC toggle")
        // The JavaScript call returns immediately, and the answer arrives later through the
        // callback. Because it runs in viewModelScope, pending work is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            try {
                val aggression = deviceManager.getElcAggression()
                callback?.onProgressChanged(requestId, aggression)
            } catch (e: BleException) {
                // Only BleException is caught here; any other exception is not turned into a reply
                // for this request id.
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

    @JavascriptInterface
    fun getElcEnabled(requestId: Int) {
        Log.d("SoundIDLibrary", "DeviceManagerViewModel: Get ELC toggle")
        viewModelScope.launch {
            try {
                val enabled = deviceManager.getElcEnabled()
                callback?.onRouteChanged(requestId, enabled)
            } catch (e: BleException) {
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

    @JavascriptInterface
    fun getIsDeviceConnected(requestId: Int) {
        viewModelScope.launch {
            // The flag is read inside a coroutine so that the reply is delivered asynchronously,
            // like the other requests. There is no error path.
            callback?.onToggleChanged(requestId, this@DeviceManagerViewModel.deviceManager.isConnected)
        }
    }

    @JavascriptInterface
    fun getIsDeviceSynchronized(requestId: Int) {
        viewModelScope.launch {
            callback?.onModeChanged(requestId, this@DeviceManagerViewModel.deviceManager.isSynchronized)
        }
    }

    @JavascriptInterface
    fun getIsDiscoveryRunning(requestId: Int) {
        viewModelScope.launch {
            callback?.onFlagChanged(requestId, this@DeviceManagerViewModel.deviceManager.isDiscoveryRunning)
        }
    }

    @JavascriptInterface
    fun getSoundIdProcessingEnabled(requestId: Int) {
        Log.d("SoundIDLibrary", "DeviceManagerViewModel: Get SoundID processing enabled")
        viewModelScope.launch {
            try {
                val enabled = deviceManager.getSoundIdProcessingEnabled()
                callback?.onStatusChanged(requestId, enabled)
            } catch (e: BleException) {
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

    @JavascriptInterface
    fun setElcAggression(requestId: Int, aggression: Int) {
        Log.d("SoundIDLibrary", "DeviceManagerViewModel: Set ELC aggression to $aggression")
        viewModelScope.launch {
            try {
                deviceManager.setElcAggression(aggression)
                // Completion is signalled with only the request id, and only after the setter
                // returns without throwing.
                callback?.onTrackChanged(requestId)
            } catch (e: BleException) {
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

    @JavascriptInterface
    fun setElcEnabled(requestId: Int, enabled: Boolean) {
        Log.d("SoundIDLibrary", "DeviceManagerViewModel: Set ELC toggle ${if (enabled) "enabled" else "disabled"}")
        viewModelScope.launch {
            try {
                deviceManager.setElcEnabled(enabled)
                callback?.onLevelChanged(requestId)
            } catch (e: BleException) {
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

    @JavascriptInterface
    fun setPollingSoundIdProfile(requestId: Int, data: ByteArray) {
        // Logs the size and the byte sum instead of the contents. Bytes are signed, so 0x7F and
        // 0x80 sum to 127 + (-128) = -1.
        Log.d(
            "SoundIDLibrary",
            "DeviceManagerViewModel: setPollingSoundIdProfile profile, data.size = ${data.size}, data.sum = ${data.sum()}"
        )
        viewModelScope.launch {
            try {
                deviceManager.setPollingProfile(data)
                callback?.onCountChanged(requestId)
            } catch (e: BleException) {
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

    @JavascriptInterface
    fun setSoundIdProcessingEnabled(requestId: Int, enabled: Boolean) {
        Log.d("SoundIDLibrary", "DeviceManagerViewModel: Set SoundID processing ${if (enabled) "enabled" else "disabled"}")
        viewModelScope.launch {
            try {
                deviceManager.setSoundIdProcessingEnabled(enabled)
                callback?.onSelectionChanged(requestId)
            } catch (e: BleException) {
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

    @JavascriptInterface
    fun uploadSoundIdProfile(requestId: Int, data: ByteArray) {
        Log.d(
            "SoundIDLibrary",
            "DeviceManagerViewModel: Upload SoundID profile, data.size = ${data.size}, data.sum = ${data.sum()}"
        )
        viewModelScope.launch {
            try {
                // The lambda forwards each progress value that uploadProfile reports, tagged with
                // the request id. onIndexChanged fires only after uploadProfile returns without an
                // exception.
                deviceManager.uploadProfile(data) { progress ->
                    callback?.onRangeChanged(requestId, progress)
                }
                callback?.onIndexChanged(requestId)
            } catch (e: BleException) {
                reportError(this@DeviceManagerViewModel, requestId, e)
            }
        }
    }

}
