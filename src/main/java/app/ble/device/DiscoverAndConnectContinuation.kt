/*
 * Discovers the device at address and adds it with connect = true, with the manager's discovering
 * flag set around the work.
 */
package app.ble.device

import android.util.Log

class DiscoverAndConnectContinuation(
    private val manager: BleDeviceManager,
    private val address: String
) {
    suspend fun run() {
        manager.setDiscovering(true)
        try {
            manager.discover(address).let { manager.addDevice(it, connect = true) }
        } catch (e: Exception) {
            // Failures are only logged, not thrown, so discovering is still reset below.
            Log.e("SoundIDLibrary", "BleDeviceManager::discoverAndConnect Failed with exception $e")
        }
        manager.setDiscovering(false)
    }
}
