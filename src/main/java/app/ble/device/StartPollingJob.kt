package app.ble.device

// Body of the coroutine launched when polling starts.
suspend fun BleDeviceManager.startPollingJob() {
    // Nothing is caught here, so failures escape to the launching scope.
    startPolling()
}
