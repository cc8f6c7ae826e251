/*
 * Pairs a GATT connection with the requested connection priority value for a queued
 * priority-change operation.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

class ConnectionPriorityOp extends GattOp {
    private int priority;

    public int getPriority() {
        return priority;
    }


    public ConnectionPriorityOp(BluetoothGatt gatt, int priority) {
        this.gatt = gatt;
        this.priority = priority;
    }
}
