/*
 * Runnable that calls onError on every SyncListener in the manager's listeners, in the order the
 * collection yields them.
 */
package app.ble.device;

public final class FourthEventDispatcher implements Runnable {
    public final BleDeviceManager owner;

    public FourthEventDispatcher(BleDeviceManager bleDeviceManager) {
        owner = bleDeviceManager;
    }

    @Override
    public final void run() {
        for (SyncListener listener : this.owner.listeners) {
            listener.onError();
        }
    }
}
