/*
 * Callbacks for connect, disconnect, OTA status and progress events, each keyed by device address.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

public interface ESD6001BCallback {

    void notifyConnected(String address);

    void notifyDisconnected(String mAddresss);

    void notifyOtaStatus(String mAddresss, int status);

    void notifyUdfPro(String mAddresss, int pro);

}
