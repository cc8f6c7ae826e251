/*
 * Declares listener methods for progress reports, status text tied to a device name, and connect
 * or disconnect events keyed by a MAC string.
 */
package com.draritra.n2.n2_ble.bluetooth;

public interface E1026UdfCallBack {

    public void notifyUdfPro(String message, int progress, boolean isEnd);

    public void notifyOtaStatus(String message, String deviceName, int status, boolean isShow);

    public void notifyConnected(String mac, boolean connected);

    public void notifyDisconnected(String mac, boolean isShow);
}
