/*
 * Holds the connection, target characteristic and bytes of one characteristic write. The array is
 * stored and returned by reference, so changing it after construction changes what getData()
 * returns.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class WriteCharacteristicOp extends GattOp {
    private BluetoothGattCharacteristic characteristic;
    private byte[] data;

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getData() {
        return data;
    }


    public WriteCharacteristicOp(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] data) {
        this.gatt = gatt;
        this.characteristic = c;
        this.data = data;
    }
}
