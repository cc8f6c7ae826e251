/*
 * Reads the timing config under the SDK lock. It then restarts the manager's polling from the
 * config's timestamp and connects to the target. A BleException is logged, not rethrown.
 */
package app.audio.viewmodel

import android.util.Log
import app.ble.device.BleDeviceManager
import app.ble.device.TimingInfo
import kotlinx.coroutines.launch

internal suspend fun WebViewModel.onViewStarted() {
    // Throws before any manager call if there is no instance, or if the instance has no config.
    val config: TimingInfo = synchronized(SdkHolder.lock) {
        (SdkHolder.instance ?: throw IllegalStateException()).config
            ?: throw UnsupportedOperationException()
    }

    val firstSyncTime = config.timestamp

    try {
        SdkHolder.getManager().run {

            handler.removeCallbacksAndMessages(null)
            polling = true
            pollTime = firstSyncTime
            scope.launch { startPolling() }

        }

        SdkHolder.getManager().connectToTarget()
    } catch (e: BleDeviceManager.BleException){
        Log.d("WebViewModel", "OnViewStarted connectToTarget failed with ${e.code}")
    }
}
