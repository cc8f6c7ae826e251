package com.priderio.android.lib.transport.connection;

/** State of a LorvevelLink, as the firmware-update screens hear it. */
public interface OnLorvevelConnStateListener {
    void OnConnecting();

    void OnConnected(String address);

    void OnDisConnecting();

    void OnDisconnected();

    void OnConnectionTimeout();

    void OnUnexpectedDisconnected();
}
