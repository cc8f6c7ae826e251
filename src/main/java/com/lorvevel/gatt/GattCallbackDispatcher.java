/*
 * Keeps a keyed set of GattCallback listeners and forwards each GATT event to every registered
 * listener on the calling thread. Registration, clearing and every dispatch except
 * characteristic-change hold the instance monitor, so a listener added from another thread during
 * a dispatch waits until that dispatch ends. Delivery order follows the map's iteration order,
 * which is unspecified, and a listener that throws stops delivery of that event to the listeners
 * after it.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GattCallbackDispatcher {
    /**
     * One listener per caller-chosen key.
     */
    private ConcurrentHashMap<String, GattCallback> callbacks = new ConcurrentHashMap<>();


    /**
     * Null keys or callbacks are ignored, not rejected with an exception. The containsKey check
     * and the put run together under the monitor, so two threads registering the same key cannot
     * both succeed.
     */
    public void addCallback(String key, GattCallback callback) {
        synchronized (this) {
            if (key == null || callback == null) {
                return;
            }

            // an existing key keeps its callback
            if (callbacks.containsKey(key)) {
                return;
            }
            callbacks.put(key, callback);
        }
    }


    /**
     * This is the only removal path, so a key that already has a listener can be given a new one
     * only after clearing.
     */
    public void clearCallbacks() {
        synchronized (this) {
            callbacks.clear();
        }
    }

    /**
     * The UUID string and GATT status reach every listener unchanged.
     */
    public void dispatchCharacteristicWritten(BluetoothGatt gatt, String uuid, int status) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onCharacteristicWritten(gatt, uuid, status);
            }
        }
    }


    public void dispatchCharacteristicRead(BluetoothGatt gatt, String uuid, int status) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onCharacteristicRead(gatt, uuid, status);
            }
        }
    }


    public void dispatchConnected(BluetoothGatt gatt) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onConnected(gatt);
            }
        }
    }


    public void dispatchDisconnected(BluetoothGatt gatt) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onDisconnected(gatt);
            }
        }
    }


    public void dispatchRssiRead(BluetoothGatt gatt, int rssi, int status) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onRssiRead(gatt, rssi, status);
            }
        }
    }


    /**
     * Unlike the other dispatches, this takes no monitor, so it does not wait for an add or clear
     * in progress; ConcurrentHashMap iteration tolerates such concurrent changes without throwing.
     */
    public void dispatchCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
            entry.getValue().onCharacteristicChanged(gatt, characteristic);
        }
    }

    public void dispatchMtuChanged(BluetoothGatt gatt, int mtu) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onMtuChanged(gatt, mtu);
            }
        }
    }

    public void dispatchNotificationSet(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable, int status) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onNotificationSet(gatt, characteristic, enable, status);
            }
        }
    }

    public void dispatchTxRxReady() {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onTxRxReady();
            }
        }
    }


    public void dispatchStatus(String status) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onStatusChanged(status);
            }
        }
    }

    public void dispatchServicesDiscovered(BluetoothGatt gatt) {
        synchronized (this) {
            for (Map.Entry<String, GattCallback> entry : callbacks.entrySet()) {
                entry.getValue().onServicesDiscovered(gatt);
            }
        }
    }
}
