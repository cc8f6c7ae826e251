/*
 * Holds the MTU requested for a connection; GattOperation.setMtu clamps it before constructing
 * this.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

class MtuOp extends GattOp {
    private int mtu;

    public int getMtu() {
        return mtu;
    }


    public MtuOp(BluetoothGatt gatt, int mtu) {
        this.gatt = gatt;
        this.mtu = mtu;
    }
}
