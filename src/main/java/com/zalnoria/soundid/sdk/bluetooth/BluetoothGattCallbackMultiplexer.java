/*
 * Fans out Android GATT events to any number of registered BluetoothGattCallback objects, so
 * several listeners can share the single callback a BluetoothGatt connection takes. Every override
 * first calls the base class method, then forwards the same arguments to each registered callback
 * in registration order. Callbacks are registered through a constructor or addCallback and removed
 * through removeCallback. The callback list is the only state.
 */
package com.zalnoria.soundid.sdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothGattCallbackMultiplexer extends BluetoothGattCallback  {
    /**
     * Copy-on-write. Events go to a snapshot, so adding or removing while an event is
     * being forwarded, including when a callback removes itself from inside its handler, takes
     * effect from the next event. A callback added twice gets every event twice. A null entry throws
     * NullPointerException on the next event.
     */
    private final CopyOnWriteArrayList<BluetoothGattCallback> otherCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Starts with no registered callbacks, so events reach no one until addCallback is called.
     */
    public BluetoothGattCallbackMultiplexer() {

    }

    /**
     * Registers one callback up front, the same as calling addCallback once.
     */
    public BluetoothGattCallbackMultiplexer(BluetoothGattCallback callback) {
        addCallback(callback);
    }

    /**
     * No duplicate or null check is done here, and the list accepts both.
     */
    public void addCallback(BluetoothGattCallback callback) {
        otherCallbacks.add(callback);
    }
    /**
     * CopyOnWriteArrayList.remove drops only the first matching entry.
     */
    public void removeCallback(BluetoothGattCallback callback) { otherCallbacks.remove(callback); }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The base BluetoothGattCallback methods have empty bodies, so this super call has no
        // effect of its own and only keeps the base call ahead of forwarding.
        super.onCharacteristicChanged(gatt, characteristic);

        // If a callback throws, the loop stops, later callbacks miss this event and the exception
        // propagates to whoever delivered the event.
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The status is passed on unchanged. Nothing here filters failed reads, so each callback
        // has to check it.
        super.onCharacteristicRead(gatt, characteristic, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onConnectionStateChange(gatt, status, newState);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);

        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onDescriptorRead(gatt, descriptor, status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    /**
     * Forwards the MTU value and status as received. Nothing is cached, so a callback added later
     * never sees earlier values.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onMtuChanged(gatt, mtu, status);
        }
    }

    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        super.onPhyRead(gatt, txPhy, rxPhy, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onPhyRead(gatt, txPhy, rxPhy, status);
        }
    }

    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onReadRemoteRssi(gatt, rssi, status);
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onReliableWriteCompleted(gatt, status);
        }
    }

    /**
     * Discovery results reach only the callbacks registered before this event is dispatched.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        for (BluetoothGattCallback callback : otherCallbacks) {
            callback.onServicesDiscovered(gatt, status);
        }
    }
}
