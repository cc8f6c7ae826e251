package com.draritra.n2.n2_ble.bluetooth.profile;

import android.bluetooth.BluetoothDevice;

/**
 * Listener for one BLE connection's lifecycle. Every method takes the BluetoothDevice it concerns,
 * so a single implementation can serve several devices. onLinklossOccur arrives before
 * onDeviceDisconnected for the same loss, so both should not be handled as separate failures.
 * shouldEnableBatteryLevelNotifications is the only method whose return value steers the caller;
 * battery values are percentages from 0 to 100.
 */
public interface BleManagerCallbacks {
    /**
     * Called when device is connected.
     *
     * @param device service that connected.
     */
    void onDeviceConnected(BluetoothDevice device);

    /**
     * Called when device is disconnected.
     *
     * @param device service that connected.
     */
    void onDeviceDisconnected(BluetoothDevice device);

    /**
     * Called when LinkLoss occur (Before onDeviceDisconnected callback).
     *
     * @param device service that connected.
     */
    void onLinklossOccur(BluetoothDevice device);

    /**
     * Called when service discovery has finished an the primary service has been found.
     *
     * @param optionalServicesFound flag set to true if any optional service has been found.
     */
    void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound);

    /**
     * Called when all initialization requests has been completed and service is ready to be used.
     */
    void onDeviceReady(BluetoothDevice device);

    /**
     * Called when target service does not supported by connected device
     *
     * @param device when any required service or characteristic is missing
     */
    void onDeviceNotSupported(BluetoothDevice device);

    /**
     * Called when requested operation is failed.
     *
     * @param message  error message.
     * @param errorCode integer the error code.
     */
    void onError(BluetoothDevice device, String message, int errorCode);

    /**
     * Indicates whether the bonding (pairing) process has started.
     *
     * @param device the target device.
     */
    void onBondingRequired(BluetoothDevice device);

    /**
     * Indicates that bonding (pairing) has succeeded.
     */
    void onBonded(BluetoothDevice device);

    /**
     * Called when the service is about to connect to the target device
     *
     * @param device the target device.
     */
    void onDeviceConnecting(BluetoothDevice device);

    /**
     * Called when disconnection is about to occur.
     *
     * @param device the target device.
     */
    void onDeviceDisconnecting(BluetoothDevice device);

    /**
     * The service will invoke this method to check if it should enable battery level notifications
     * on target device.
     *
     * @return true if service should enable battery notifications
     */
    boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device);

    /**
     * Called when the battery level reading is available.
     *
     * @param value the new value of battery level in percantage (0-100)
     */
    void onBatteryValueReceived(BluetoothDevice device, int value);
}
