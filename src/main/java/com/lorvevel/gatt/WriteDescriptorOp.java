/*
 * Holds a characteristic, the UUID identifying one of its descriptors and the bytes for a
 * descriptor write, each exposed read-only through a getter.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

class WriteDescriptorOp extends GattOp {
    private BluetoothGattCharacteristic characteristic;
    private UUID descriptorUuid;
    private byte[] data;

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public UUID getDescriptorUuid() {
        return descriptorUuid;
    }

    public byte[] getData() {
        return data;
    }
}
