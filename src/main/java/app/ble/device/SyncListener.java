/*
 * Link events, each fired by one of the manager's event-dispatcher runnables.
 */
package app.ble.device;

public interface SyncListener {
    void onConnected();

    void onDisconnected();

    void onError();

    void onReady();
}
