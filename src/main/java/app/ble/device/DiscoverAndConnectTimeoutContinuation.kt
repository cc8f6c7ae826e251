/*
 * Runs discover with timeoutMillis and adds the device it returns with connect = true, with the
 * manager's discovering flag set around the work.
 */
package app.ble.device

import android.util.Log

class DiscoverAndConnectTimeoutContinuation(
    private val manager: BleDeviceManager,
    private val timeoutMillis: Long
) {
    suspend fun run() {
        manager.setDiscovering(true)
        try {
            manager.discover(timeoutMillis).let { manager.addDevice(it, connect = true) }
        } catch (e: Exception) {
            // Failures are only logged, so the flag is still cleared below.
            Log.e("SoundIDLibrary", "BleDeviceManager::discoverAndConnect Failed with exception $e")
        }
        manager.setDiscovering(false)
    }
}
