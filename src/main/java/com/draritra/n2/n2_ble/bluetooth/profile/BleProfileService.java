package com.draritra.n2.n2_ble.bluetooth.profile;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.common.Logger2;

/**
 * Base of the service that owns a BLE link. The subclass makes the manager in initializeManager();
 * the service receives its connection callbacks and keeps the connected flag they report.
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {
    private static final String TAG = "BleProfileService";
    protected BleManager<? extends BleManagerCallbacks> mBleManager;
    private boolean mConnected;

    protected abstract BleManager<? extends BleManagerCallbacks> initializeManager();

    @Override
    public void onCreate() {
        super.onCreate();
        mBleManager = initializeManager();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        onUnbind();
        return true;
    }

    /**
     * Called when the last client unbinds.
     */
    protected void onUnbind() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConnected && mBleManager != null) mBleManager.disconnect();
        mConnected = false;
    }

    /**
     * Drops the link, if any, and stops the service.
     */
    public void stopService() {
        if (mConnected && mBleManager != null) mBleManager.disconnect();
        stopSelf();
    }

    /**
     * The BLE link; for an ESS6001T, which links over SPP only (SppESS6001TUtil records it as
     * connection 2), that link.
     */
    public boolean isConnected() {
        return mConnected || DeviceUtils.isEss6001t(N2Application.getInstance().getDeviceInfo())
                && BluetoothClientControl.getConnection() == 2;
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        mConnected = true;
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        mConnected = false;
    }

    @Override
    public void onLinklossOccur(BluetoothDevice device) {
        mConnected = false;
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {
        Logger2.warn(TAG, "device not supported");
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        Logger2.warn(TAG, message + " (" + errorCode + ")");
    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {
    }

    @Override
    public void onBonded(BluetoothDevice device) {
    }

    @Override
    public boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device) {
        return false;
    }

    @Override
    public void onBatteryValueReceived(BluetoothDevice device, int value) {
    }
}
