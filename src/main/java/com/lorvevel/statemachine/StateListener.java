package com.lorvevel.statemachine;

/**
 * Events reported by LorvevelStateMachine; onError gets raw transport result codes, including 3020.
 */
public interface StateListener {
    void onConnected();
    void onMtuChanged(int mtu);
    void onDataReceived(byte[] data);
    void onInitialized();
    void onError(int result);
    void onDisconnected();
    void onWaitingReady();
}
