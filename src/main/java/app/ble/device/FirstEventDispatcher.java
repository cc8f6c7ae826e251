package app.ble.device;

/**
 * Calls onConnected on every listener of the owner, on whichever thread runs this.
 */
public final class FirstEventDispatcher implements Runnable {
    public final BleDeviceManager owner;

    public FirstEventDispatcher(BleDeviceManager bleDeviceManager) {
        owner = bleDeviceManager;
    }

    @Override
    public final void run() {
        BleDeviceManager bleDeviceManager = this.owner;
        for (SyncListener listener : bleDeviceManager.listeners) {
            listener.onConnected();
        }
    }
}
