package com.draritra.n2.n2_ble.bluetooth.profile;

/**
 * Writes BLE log lines to the manager's log session.
 */
public interface ILogger {
    void log(int priority, String message);

    void log(int priority, int messageRes, Object... params);
}
