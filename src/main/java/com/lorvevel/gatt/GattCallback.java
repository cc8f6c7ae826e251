/*
 * Defines the listener contract that the dispatcher fans GATT events out to: connection and
 * disconnection, MTU, RSSI, service discovery, characteristic reads, writes and changes,
 * notification setup, a transmit/receive-ready signal and free-text status messages. Read and
 * write results report the characteristic as a UUID string, not the characteristic object.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface GattCallback {
    void onTxRxReady();
    void onConnected(BluetoothGatt gatt);
    void onMtuChanged(BluetoothGatt gatt, int mtu);
    void onRssiRead(BluetoothGatt gatt, int rssi, int status);
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    void onNotificationSet(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable, int status);
    void onCharacteristicRead(BluetoothGatt gatt, String uuid, int status);
    void onStatusChanged(String log);
    void onDisconnected(BluetoothGatt gatt);
    void onCharacteristicWritten(BluetoothGatt gatt, String uuid, int status);
    void onServicesDiscovered(BluetoothGatt gatt);
}
