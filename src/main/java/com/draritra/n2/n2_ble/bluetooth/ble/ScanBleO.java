/*
 * Runs a Bluetooth LE scan through BluetoothLeScanner and hands the results to a ScanBleCallBack.
 * startScan checks the scan permission on Android 12 and later, then posts a runnable to the
 * caller's Handler that builds version-dependent settings with a one-second report delay and
 * starts an unfiltered scan. stopScan posts a runnable that first flushes results gathered one at
 * a time and then stops the scan. Batched results from the platform go straight to the callback,
 * while single results are buffered in a map keyed by device address. The mIsBleScanning flag is
 * shared by both runnables and the scan callback, so repeated starts or stops are ignored.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.Manifest;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.priderio.common.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.tajchert.nammu.Nammu;

public class ScanBleO {
    /**
     * Set only after startScan is actually issued, and cleared on stop or on scan failure; both
     * runnables check it so their work is not done twice.
     */
    private boolean mIsBleScanning = false;
    private ScanBleCallBack callBack;
    private Context context;
    private BluetoothLeScanner bleScanner;
    /**
     * Holds one entry per device address, so a device seen several times keeps only its latest
     * result; it is emptied each time it is flushed on stop.
     */
    private Map<String, ScanResult> batchScanResults = new HashMap<>();
    
    private Runnable startBleScanRun = new Runnable() {
        @Override
        public void run() {
            Logger2.trace("startBleScan Run mIsBleScanning = " + mIsBleScanning);
            if(!mIsBleScanning){
                ScanSettings settings = null;
                // API 26 and later add setLegacy(true), so only legacy advertisements are
                // reported; API 23 to 25 also set the callback type; older levels set only scan
                // mode and delay, because those builder methods first appear at those levels.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        settings = new ScanSettings.Builder()
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .setLegacy(true)
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .setReportDelay(1000)
                                .build();
                    }else{
                        settings = new ScanSettings.Builder()
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .setReportDelay(1000)
                                .build();
                    }
                }else {
                    settings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .setReportDelay(1000)
                            .build();
                }

                // An empty filter list filters out no devices.
                List<ScanFilter> serviceDataFilters = new ArrayList<ScanFilter>();
                // Without a scanner nothing starts and the flag stays false, so a later stop skips
                // both the flush and stopScan.
                if(bleScanner != null){
                    bleScanner.startScan(serviceDataFilters, settings, scanCallback);
                    Logger2.warn("scan bleo", "start scan");

                    mIsBleScanning = true;
                }
            }
        }
    };

    private Runnable stopBleScanRun = new Runnable() {
        @Override
        public void run() {
            Logger2.trace("stopBleScan run mIsBleScanning = " + mIsBleScanning);
            if(mIsBleScanning){
                // deliver the results collected one by one before stopping
                onBatchScanResults();
                if( bleScanner != null){
                    Logger2.warn("scan bleo", "stop scan");
                    bleScanner.stopScan(scanCallback);
                    mIsBleScanning = false;
                }
            }
        }
    };

    public ScanBleO(Context context, BluetoothLeScanner bleScanner, ScanBleCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.bleScanner = bleScanner;
    }

    ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            if(results != null && results.size() > 0){
                if("00:00:00:00:00:00".equals(results.get(0).getDevice().getAddress())){
                }
            }
            // Because of the report delay, batches arrive about once per second and are passed on
            // unchanged, even when empty or null.
            if( callBack != null){
                callBack.onBatchScanResults(results);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // A result without a device address is dropped because the address is the map key.
            if(result.getDevice() != null && result.getDevice().getAddress() != null){
                batchScanResults.put(result.getDevice().getAddress(), result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Clearing the flag lets the next startScan try again.
            mIsBleScanning = false;

        }
    };

    public void startScan(Handler mHandler){
        // On Android 12 and later the call returns silently without BLUETOOTH_SCAN; stopScan has
        // no such check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if(!Nammu.checkPermission(Manifest.permission.BLUETOOTH_SCAN)) return;
        }

        // The scan starts on the handler's thread; a null handler means nothing happens.
        if(mHandler != null){
            mHandler.post(startBleScanRun);
        }
    }

    public void stopScan(Handler mHandler){
        if(mHandler != null){
            mHandler.post(stopBleScanRun);
        }
    }

    /**
     * Sends a new list of the buffered results, then clears the map. For example, if device A
     * reported twice and B once, the callback gets two results, with A's later one; order follows
     * the HashMap and is unspecified.
     */
    private void onBatchScanResults(){

        if ( callBack != null){
            callBack.onBatchScanResults(new ArrayList<>(batchScanResults.values()));
        }
        batchScanResults.clear();
    }
}
