/*
 * Runnable that calls onDisconnected on every SyncListener in the manager's listeners, in the
 * order the collection yields them.
 */
package app.ble.device;

public final class ThirdEventDispatcher implements Runnable {
    public final BleDeviceManager owner;

    public ThirdEventDispatcher(BleDeviceManager bleDeviceManager) {
        owner = bleDeviceManager;
    }

    @Override
    public final void run() {
        for (SyncListener listener : this.owner.listeners) {
            listener.onDisconnected();
        }
    }
}
