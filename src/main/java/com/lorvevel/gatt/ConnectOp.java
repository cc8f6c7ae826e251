/*
 * Holds the Bluetooth device for a connect request; its constructor leaves the inherited gatt
 * unset.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothDevice;

class ConnectOp extends GattOp {
    private BluetoothDevice device;

    public BluetoothDevice getDevice() {
        return device;
    }


    public ConnectOp(BluetoothDevice device) {
        this.device = device;
    }
}
