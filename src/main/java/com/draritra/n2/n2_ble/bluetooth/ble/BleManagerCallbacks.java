/*
 * Declares what a BLE connection manager reports to its listener: the stages from connecting to
 * ready and disconnected, bonding, errors with a code, unsupported devices and link loss, plus a
 * battery-notification query.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

public interface BleManagerCallbacks {
	boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device);

	void onDeviceConnecting(BluetoothDevice device);

	void onDeviceConnected(BluetoothDevice device);

	void onDeviceDisconnecting(BluetoothDevice device);

	void onDeviceDisconnected(BluetoothDevice device);

	void onBondingRequired(BluetoothDevice device);

	void onBonded(BluetoothDevice device);

	void onDeviceReady(BluetoothDevice device);

	void onError(BluetoothDevice device, String message, int errorCode);

	void onDeviceNotSupported(BluetoothDevice device);

	void onLinklossOccur(BluetoothDevice device);
}
