/*
 * Callback interface through which a connection reports link events, errors and received bytes to
 * its listeners.
 */
package com.lorvevel.spp;

public interface ConnectionListener {
    void onConnected();
    void onDisconnected();
    void onInitialized();
    void onConnectable();
    void onCheckConnectable();
    void onError(int errorCode);
    void onData(byte[] data);
}
