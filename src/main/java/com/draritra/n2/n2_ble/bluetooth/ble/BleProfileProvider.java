/*
 * Returns a new UARTProfile when UARTProfile.matchDevice accepts the GATT, otherwise null, which
 * callers must handle.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.bluetooth.BluetoothGatt;

import com.draritra.n2.n2_ble.bluetooth.uart.UARTProfile;

public class BleProfileProvider {

	public static BleProfile findProfile(BluetoothGatt gatt) {
		if (UARTProfile.matchDevice(gatt))
			return new UARTProfile();
		return null;
	}
}
