/*
 * Runnable that calls onConnected on every SyncListener in the manager's listeners, in the order
 * the collection yields them.
 */
package app.ble.device;

public final class FirstEventDispatcher implements Runnable {
    public final BleDeviceManager owner;

    public FirstEventDispatcher(BleDeviceManager bleDeviceManager) {
        owner = bleDeviceManager;
    }

    @Override
    public final void run() {
        for (SyncListener listener : this.owner.listeners) {
            listener.onConnected();
        }
    }
}
