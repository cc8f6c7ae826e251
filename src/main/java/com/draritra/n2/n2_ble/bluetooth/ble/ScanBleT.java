/*
 * Runs a Bluetooth LE scan through the older BluetoothAdapter.startLeScan API and forwards each
 * sighting at once to a ScanBleCallBack. startScan checks the scan permission on Android 12 and
 * later and posts the start runnable to the given Handler. stopScan posts the stop runnable, which
 * acts only while the mIsBleScanning flag set by start is true. Unlike ScanBleO, nothing is
 * buffered.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.priderio.common.Logger2;

import pl.tajchert.nammu.Nammu;

public class ScanBleT {
    private boolean mIsBleScanning = false;
    private Context context;
    private BluetoothAdapter bleAdapter;
    private ScanBleCallBack callBack;

    public ScanBleT(Context context, BluetoothAdapter bleAdapter, ScanBleCallBack scanBleCallBack) {
        this.callBack = scanBleCallBack;
        this.context = context;
        this.bleAdapter = bleAdapter;

    }

    /**
     * Starts without checking the flag; with a null adapter nothing starts and the flag stays
     * false.
     */
    private Runnable startBleScan = new Runnable() {
        @Override
        public void run() {
            Logger2.trace( "startBleScan Run mIsBleScanning = "+mIsBleScanning);
            if(bleAdapter != null){
                Logger2.warn("scan blet", "start scan");
                bleAdapter.startLeScan(mLeScanCallback);
                mIsBleScanning = true;
            }
        }
    };

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            // A sighting without an address is dropped; otherwise the device, signal strength and
            // raw advertisement bytes go through the three-argument callback, once per
            // advertisement received, so one device can be reported many times.
            if(bluetoothDevice != null && bluetoothDevice.getAddress() != null){
                if(callBack != null){
                    callBack.onBatchScanResults(bluetoothDevice, rssi, bytes);
                }
            }
        }
    };
    private Runnable stopBleScan = new Runnable() {
        @Override
        public void run() {
            Logger2.trace( "stopBleScan run mIsBleScanning = "+mIsBleScanning);
            if(mIsBleScanning){
                if( bleAdapter != null){
                    // The flag is cleared before stopLeScan is called.
                    mIsBleScanning = false;
                    Logger2.warn("scan blet","stop scan");
                    bleAdapter.stopLeScan(mLeScanCallback);
                }
            }
        }
    };

    public void startScan(Handler mHandler){
        // On Android 12 and later the call returns silently without BLUETOOTH_SCAN; a null handler
        // also means nothing is posted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if(!Nammu.checkPermission(Manifest.permission.BLUETOOTH_SCAN)) return;
        }

        if(mHandler != null){
            mHandler.post(startBleScan);
        }
    }

    public void stopScan(Handler mHandler){
        if(mHandler != null){
            mHandler.post(stopBleScan);
        }
    }

}
