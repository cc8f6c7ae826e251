package app.ble.device;

/**
 * Calls onReady on every listener of the owner, on whichever thread runs this.
 */
public final class SecondEventDispatcher implements Runnable {
    public final BleDeviceManager owner;

    public SecondEventDispatcher(BleDeviceManager bleDeviceManager) {
        owner = bleDeviceManager;
    }

    @Override
    public final void run() {
        for (SyncListener listener : this.owner.listeners) {
            listener.onReady();
        }
    }
}
