/*
 * Describes one queued GATT request: an operation type, the connection it targets, a type-specific
 * payload, and timeout and retry settings. Static factories build several of the kinds, adjusting
 * or validating input and returning null when a required argument is null. The typed getters cast
 * the payload back, so the caller must pick the getter that matches getType(). Retry bookkeeping
 * is left to the caller: the class stores a count and a limit but never increments or compares
 * them.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lorvevel.host.device.GattLinkConfig;

class GattOperation<T> {

    /**
     * DISCONNECT and DISCOVER_SERVICES carry no payload; INITIALIZE_TXRX carries a GattLinkConfig,
     * and the other built kinds carry an op object.
     */
    enum OperationType {
        CONNECT,
        DISCONNECT,
        DISCOVER_SERVICES,
        INITIALIZE_TXRX,
        WRITE_CHARACTERISTIC,
        READ_CHARACTERISTIC,
        WRITE_DESCRIPTOR,
        SET_NOTIFICATION,
        SET_MTU,
        SET_CONNECTION_PRIORITY
    }

    private OperationType type;
    private BluetoothGatt gatt;

    /**
     * The factories return the raw type, so callers reach the payload only through the casting
     * getters below.
     */
    private T payload;


    // default timeout is 5 seconds
    private int timeoutMillis;
    private int maxRetries;
    /**
     * Starts at 0 and changes only through setRetryCount.
     */
    private int retryCount;


    public BluetoothGatt getGatt() {
        return gatt;
    }

    public OperationType getType() {
        return type;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void  setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }


    public int getMaxRetries() {
        return maxRetries;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    /**
     * Each getter casts without checking: a getter that does not match the operation's type throws
     * ClassCastException, and on a payload-less operation such as DISCONNECT it returns null.
     */
    public ConnectOp getConnectOp() {
        return (ConnectOp)payload;
    }

    public MtuOp getMtuOp() {
        return (MtuOp)payload;
    }

    public ConnectionPriorityOp getConnectionPriorityOp() {
        return (ConnectionPriorityOp)payload;
    }

    public SetNotificationOp getSetNotificationOp() {
        return (SetNotificationOp)payload;
    }

    public WriteCharacteristicOp getWriteCharacteristicOp() {
        return (WriteCharacteristicOp)payload;
    }

    public ReadCharacteristicOp getReadCharacteristicOp() {
        return (ReadCharacteristicOp)payload;
    }

    public WriteDescriptorOp getWriteDescriptorOp() {
        return (WriteDescriptorOp)payload;
    }

    public GattLinkConfig getInitTxRxConfig() {
        return (GattLinkConfig)payload;
    }


    /**
     * Only the timeout has a setter; maxRetries stays 2 for the life of the operation.
     */
    public GattOperation(OperationType opType, BluetoothGatt gatt, T payload) {
        this.type = opType;
        this.gatt = gatt;
        this.payload = payload;

        // default timeout is 5 seconds with 2 retries
        this.timeoutMillis = 5 * 1000;
        this.maxRetries = 2;
        this.retryCount = 0;
    }


    /**
     * A connect has no connection yet, so gatt is null and the device travels in the ConnectOp
     * instead.
     */
    public static GattOperation connect(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        return new GattOperation<>(OperationType.CONNECT, null, new ConnectOp(device));
    }


    public static GattOperation disconnect(BluetoothGatt gatt) {
        return new GattOperation<>(OperationType.DISCONNECT, gatt, null);
    }


    public static GattOperation discoverServices(BluetoothGatt gatt) {
        return new GattOperation<>(OperationType.DISCOVER_SERVICES, gatt, null);
    }


    /**
     * Clamps the requested MTU into 23 to 517: 10 becomes 23, 600 becomes 517, and 247 passes
     * unchanged.
     */
    public static GattOperation setMtu(BluetoothGatt gatt, int mtu) {
        if (mtu < 23) {
            mtu = 23;
        } else if (mtu > 517) {
            mtu = 517;
        }

        return new GattOperation<>(OperationType.SET_MTU, gatt, new MtuOp(gatt, mtu));
    }

    /**
     * The priority is stored as given, with no range check.
     */
    public static GattOperation setConnectionPriority(BluetoothGatt gatt, int priority) {
        return new GattOperation<>(OperationType.SET_CONNECTION_PRIORITY, gatt, new ConnectionPriorityOp(gatt, priority));
    }


    /**
     * Only a null characteristic is rejected; a null gatt or null data still produce an operation.
     */
    public static GattOperation writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        if (characteristic == null) {
            return null;
        }

        return new GattOperation<>(
                OperationType.WRITE_CHARACTERISTIC,
                gatt,
                new WriteCharacteristicOp(gatt, characteristic, data)
        );
    }


    /**
     * The link config itself becomes the payload, read back through getInitTxRxConfig(); gatt is
     * not checked.
     */
    public static GattOperation initializeTxRx(BluetoothGatt gatt, GattLinkConfig config) {
        if (config == null) {
            return null;
        }

        return new GattOperation<>(OperationType.INITIALIZE_TXRX, gatt, config);
    }
}
