/*
 * Single callback that takes one command byte and a byte array payload.
 */
package com.draritra.n2.n2_ble.bluetooth.utility;

public interface BleReduction {
    void onBleReduction(byte cmd,byte[] data);
}
