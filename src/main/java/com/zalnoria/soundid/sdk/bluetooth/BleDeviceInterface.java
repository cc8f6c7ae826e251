/*
 * Describes one Bluetooth LE device to the SDK: its identity, connection state and discovered
 * services. Connect, read and write operations are asynchronous and report back through Kotlin
 * function callbacks.
 */
package com.zalnoria.soundid.sdk.bluetooth;

import app.ble.device.Characteristic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

public interface BleDeviceInterface {
    String getAddress();
    String getName();

    boolean getIsConnected();

    List<String> getDiscoveredServiceUuids();
    String getOpenedServiceUuid();

    void disconnect(boolean requestBond);

    /**
     * Takes three callbacks: one for failure, one after service discovery and one for success.
     */
    void connect(
            Function0<Unit> onFailed,
            Function0<Unit> onServicesDiscovered,
            Function0<Unit> onSuccess);

    void readData(
            Characteristic targetCharacteristic,
            Function2<? super Boolean, ? super byte[], Unit> onRead);

    void writeData(
            Characteristic targetCharacteristic,
            byte[] data,
            Function2<? super Boolean, ? super byte[], Unit> onSuccess
    );

    /**
     * Same as the three-argument writeData, plus an onWrite callback that receives two Integer
     * values.
     */
    void writeData(
            Characteristic targetCharacteristic,
            byte[] data,
            Function2<? super Boolean, ? super byte[], Unit> onSuccess,
            Function2<? super Integer, ? super Integer, Unit> onWrite
    );
}
