package app.ble.device

import kotlinx.coroutines.launch

/**
 * Launches [BleDeviceManager.pollOnce] on the manager's scope.
 */
class PollDeviceRunnable(
    private val manager: BleDeviceManager
) : Runnable {

    override fun run() {
        // Launches instead of suspending, so run returns at once on the calling thread.
        manager.scope.launch { manager.pollOnce() }
    }
}
