/*
 * Base for operation payloads, holding the GATT connection that subclasses set.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

class GattOp {
    protected BluetoothGatt gatt;
}
