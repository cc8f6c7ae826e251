/*
 * Runs a firmware update over a classic Bluetooth serial link, filling in the connection and write
 * hooks of EH902BaseOtaActivity with calls to a connector object obtained through a static
 * accessor. Stored preferences decide the firmware type passed to connect and whether a finished
 * write schedules the next step itself. A broadcast receiver watches bond-state changes for the
 * current device. The connect callback and the receiver are registered in initConfig and removed
 * in onPause when finishing, or in onDestroy otherwise, so each path removes them exactly once.
 * Packet size is capped from mMtu by getMtu.
 */
package com.draritra.n2.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.draritra.n2.activity.ecs3001t_ota.ConnectCallback;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001THelper;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001TSppConnector;
import com.draritra.n2.activity.ecs3001t_ota.EH902BaseOtaActivity;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.common.Logger2;
import com.priderio.life.R;

public class EH902UdfActivity extends EH902BaseOtaActivity implements ConnectCallback {

    /**
     * Also returned by getActivityName.
     */
    private static String TAG = "EH902UdfActivity";

    private ECS3001TSppConnector connector;

    @Override
    protected void initConfig() {
        super.initConfig();
        Logger2.trace("EH902UdfActivity----------");
        // The connector is not created by this activity and can outlive it, which is why the
        // callback is removed explicitly.
        connector = ECS3001TSppConnector.getConnector();
        // These two device types override the base class's aboveBattery value with 20; others keep
        // the inherited value.
        if (DeviceUtils.isHc905(getDeviceInfo()) || DeviceUtils.isHc306(getDeviceInfo())){
            aboveBattery = 20;
        }

        // Both registrations are undone in onPause when finishing, or in onDestroy otherwise. The two sides must stay
        // paired, or the receiver and callback outlive the activity.
        connector.addConnectCallback(this);
        registerBondReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing activity also closes the link. onDestroy then sees isFinishing true and
        // skips its own cleanup, so nothing is unregistered twice.
        if (isFinishing()) {
            unregisterReceiver(bondStateReceiver);
            if (connector != null){
                connector.removeConnectCallback(this);
                connector.disconnect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed without finishing (e.g. recreation): drop registrations but keep the link.
        if (!isFinishing()) {
            unregisterReceiver(bondStateReceiver);
            if (connector != null){
                connector.removeConnectCallback(this);
            }
        }
    }


    /**
     * Nothing is picked here; connectDevice uses whatever mDevice already holds.
     */
    @Override
    protected void pickDevice(int mRequestCode) {

    }

    @Override
    protected String loadLastDeviceName() {
        // Returns "--" when no name has been stored.
        return ECS3001THelper.getPreference(this, "spp_ota_device_name", "--").toString();
    }

    @Override
    protected String loadLastDeviceAddress() {
        return ECS3001THelper.getPreference(this, "spp_ota_device_addr", "--").toString();
    }


    @Override
    protected void connect() {
        // mExit is checked here and again in connectDevice before connector.connect is called.
        if (!mExit)
            connectDevice();
    }

    @Override
    protected void disconnect() {
        if (connector != null){
            connector.disconnect();
        }
    }

    private boolean pendingFlag = false;

    private void connectDevice() {
        // The key_firmware_type preference, true by default, is read as "old" and passed to
        // connector.connect. onWritten reads the same key inverted as useBree.
        boolean isOld = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "key_firmware_type", true);
        if (mDevice != null) {
            Log.e("isOld", isOld + mDevice.getAddress());
        } else {
            Log.e("isOld", isOld + ";mDevice==null");
        }
        if (!mExit) {
            // onConnecting runs only if connect reports that it started; a false result leaves the
            // activity state unchanged.
            if (connector.connect(mDevice, isOld)) {
                onConnecting();
            }
        }
    }

    private void showBondNone() {
        updateInfo(R.string.bond_none);
    }


    @Override
    protected boolean sendData(byte[] data) {
        if (!mExit) {
            // A failed write only logs sendMsgFailCount and returns false; handling the failure is
            // left to the caller.
            if (connector.write(data)) {
                onWritten();
                return true;
            } else {
                Log.e(TAG, "sendData mConnector.write(data) return false failCount = " + sendMsgFailCount);
            }
        }
        return false;
    }

    @Override
    protected void onWritten() {
        super.onWritten();
        boolean useBree = !((Boolean) ECS3001THelper.getPreference(getApplicationContext(), "key_firmware_type", true));
        boolean mSetCrc = ((Boolean) ECS3001THelper.getPreference(getApplicationContext(), "key_ack_enable", false));
        // The write itself schedules the next step after 100 ms only when key_firmware_type is
        // true and key_ack_enable is false. With defaults (true, false) this branch runs; in every
        // other case onWritten adds nothing beyond the base class.
        if (!useBree && !mSetCrc) {
            otaNextDelayed(100l);
        }
    }


    @Override
    public void onConnectionStateChanged(boolean isConnected) {
        // Connection changes arriving after exit are ignored.
        if (!mExit)
            super.onConnectionStateChanged(isConnected);
    }

    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a String throws if the action is null. Actions without a case fall
            // through with no effect.
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    onBondStateChanged((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                    break;
            }
        }
    };

    private void registerBondReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bondStateReceiver, filter);
    }

    private void onBondStateChanged(BluetoothDevice device, int state) {
        // Bond changes for any device other than mDevice are ignored. The device extra must be
        // non-null, since equals is called on it.
        if (!device.equals(mDevice)) {
            return;
        }
        switch (state) {
            // BOND_BONDING has no case, and the bonded case currently does nothing.
            case BluetoothDevice.BOND_BONDED:
                onDeviceBonded();
                break;
            case BluetoothDevice.BOND_NONE:
                showBondNone();
                break;
        }
    }

    private void onDeviceBonded() {

    }

    @Override
    protected boolean isBle() {
        return false;
    }


    @Override
    protected int getMtu(int gapMs) {
        // With a gap of 1 ms the cap is 661, otherwise 512. For example, mMtu 700 gives 661, 300
        // gives 300, and 0 or a negative value gives 661. An mMtu equal to the cap falls to the
        // else branch, which returns the same number.
        if (gapMs == 1) {
            if (mMtu > 661)
                return 661;
            else if (mMtu > 0 && mMtu < 661)
                return mMtu;
            else
                return 661;
        }
        if (mMtu > 512)
            return 512;
        else if (mMtu > 0 && mMtu < 512)
            return mMtu;
        else
            return 512;
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

}
