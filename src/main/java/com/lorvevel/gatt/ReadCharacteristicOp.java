/*
 * Holds the characteristic targeted by a read operation, exposed through a getter.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

class ReadCharacteristicOp extends GattOp {
    private BluetoothGattCharacteristic characteristic;

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }
}
