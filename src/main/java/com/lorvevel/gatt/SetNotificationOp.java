/*
 * Holds a GATT connection, a characteristic and an on/off flag for a notification change; enable
 * true asks for notifications on that characteristic, false asks for them to stop.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class SetNotificationOp extends GattOp {
    private BluetoothGattCharacteristic characteristic;
    private boolean enable;

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public boolean isEnable() {
        return enable;
    }


    public SetNotificationOp(BluetoothGatt gatt, BluetoothGattCharacteristic c, boolean enable) {
        this.gatt = gatt;
        this.characteristic = c;
        this.enable = enable;
    }
}
