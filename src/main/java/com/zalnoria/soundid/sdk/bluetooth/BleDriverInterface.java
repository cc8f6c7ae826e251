/*
 * Abstracts device discovery: scans start with a timeout in milliseconds, report through callbacks
 * and can be stopped, and the devices found are listed as BleDeviceInterface.
 */
package com.zalnoria.soundid.sdk.bluetooth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public interface BleDriverInterface {
    void startDiscovery(
            int timeoutMs,
            Function0<Unit> onFailed,
            Function0<Unit> onSuccess);

    void startDiscovery(
            int timeoutMs,
            Function0<Unit> onDeviceDiscovered);

    void stopDiscovery();

    List<BleDeviceInterface> getDiscoveredDevices();
}
