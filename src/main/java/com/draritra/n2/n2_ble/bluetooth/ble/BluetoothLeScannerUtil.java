/*
 * Runs a repeating Bluetooth LE discovery cycle and reports results, starts and stops through
 * CallBack. startBleScan schedules startBleScanRun, which starts a batched BluetoothLeScanner scan
 * for 4 s. stopBleScanRun then either repeats that phase once a batch has shown a device
 * (isYScan), or falls back to a legacy BluetoothAdapter.startLeScan phase run by the startBleScan
 * and stopBleScan runnables. Every step is a runnable or message on mHandler, so the flags are
 * read and written on its thread. stopBleScan() sets isRepeat so the running phase ends the cycle,
 * and release() also silences the final flush and stop notification.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.priderio.common.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.tajchert.nammu.Nammu;

public class BluetoothLeScannerUtil {
    public static final int MSG_WHAT_ON_BSTCH_SCAN_RESULTS = 0x00000d04;// 搜索结果回调
    public static final int MSG_WHAT_ON_SCAN_START = 0x00000d05;// 搜索开始回调
    public static final int MSG_WHAT_ON_SCAN_STOP = 0x00000d06;// 搜索停止回调

    private CallBack callBack;
    private Context context;

    /**
     * Set when either scan phase starts and cleared only when MSG_WHAT_ON_SCAN_STOP is handled, so
     * it stays true through the 1 s gaps between phases.
     */
    private boolean mIsBleScanning = false;

    private BluetoothAdapter bleAdapter;
    private BluetoothLeScanner bleScanner;
    private boolean isRelease = false;//是否释放

    /**
     * isYScan turns true once a batch shows a device and stays so until startBleScan() resets it;
     * isRepeat marks a requested stop; isOneScan and isTwoScan record which phase started last,
     * which tells stopBleScan() which stop runnable to post.
     */
    private boolean isYScan = false;
    private boolean isRepeat = false;
    private boolean isOneScan = false;
    private boolean isTwoScan = false;
    /**
     * Only tested for being non-negative and halved for the legacy phase; startBleScan() sets it
     * to 20000, which gives a 10000 ms legacy phase.
     */
    private int SCAN_DURATION = 15000;

    public BluetoothLeScannerUtil(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Keyed by device address, so repeated reports of one device keep only the latest result until
     * the next flush.
     */
    private Map<String, ScanResult> batchScanResults = new HashMap<>();//扫描结果

    public void startBleScan() {
        // On Android 12 and later, returns silently when the BLUETOOTH_SCAN permission is missing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!Nammu.checkPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return;
            }
        }
        // Ignored while a cycle is marked active; the first batched phase begins 1 s later on
        // mHandler's thread.
        if (!isBleScanning()) {
            Logger2.warn("ble", "开始搜索");
            isYScan = false;
            isRepeat = false;
            SCAN_DURATION = 20000;

            Logger2.trace("startBleScan post startBleScanRun");
            mHandler.postDelayed(startBleScanRun, 1000);
        }
    }

    private Runnable startBleScanRun = new Runnable() {
        @Override
        public void run() {
            Logger2.trace("startBleScan Run mIsBleScanning = " + mIsBleScanning);
            // A batched phase that saw a device reposts this runnable while still marked active.
            if (!mIsBleScanning || isYScan) {
                // Batched settings: low latency with a 1000 ms report delay, plus match-all
                // callbacks from Android 6 and legacy advertising only from Android 8.
                ScanSettings settings = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ? ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                        new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setLegacy(true).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(1000).build() :
                        new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(1000).build()) : new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(1000).build();

                // An empty filter list matches every advertiser.
                List<ScanFilter> bleScanFilters = new ArrayList<>();
                BluetoothLeScanner scanner = getBluetoothLeScanner();
                // With no scanner available (for example while Bluetooth is off), the cycle does
                // not start and mIsBleScanning keeps its value.
                if (scanner == null) {
                    return;
                }
                scanner.startScan(bleScanFilters, settings, scanCallback);

                mIsBleScanning = true;

                isOneScan = true;
                isTwoScan = false;
                // Removing first keeps at most one start notification pending.
                mHandler.removeMessages(MSG_WHAT_ON_SCAN_START);
                mHandler.sendEmptyMessage(MSG_WHAT_ON_SCAN_START);

                // Always true for the values assigned in this class, so each batched phase lasts
                // 4000 ms whatever SCAN_DURATION holds.
                if (SCAN_DURATION >= 0) {
                    mHandler.removeCallbacks(stopBleScanRun);
                    mHandler.postDelayed(stopBleScanRun, 4000);
                }
            }
        }
    };

    private Runnable stopBleScanRun = new Runnable() {
        @Override
        public void run() {
            Logger2.trace("stopBleScan run mIsBleScanning = " + mIsBleScanning);
            if (mIsBleScanning) {
                Logger2.trace("stopBleScan run isRelease = " + isRelease);
                // Stored results are flushed only after a batch has seen a device, and never after
                // release.
                if (isYScan && !isRelease) {
                    onBatchScanResults();
                }
                mHandler.removeMessages(MSG_WHAT_ON_BSTCH_SCAN_RESULTS);

                getBluetoothLeScanner().stopScan(scanCallback);

                mHandler.removeMessages(MSG_WHAT_ON_SCAN_STOP);
                // No device and no stop request: startBleScan runs at +1 s and replaces the 6 s
                // stopBleScan post with one at SCAN_DURATION/2, so with 20000 the legacy phase
                // ends about 11 s after this point.
                if (!isYScan && !isRepeat) {
                    mHandler.postDelayed(startBleScan,1000);
                    mHandler.postDelayed(stopBleScan, 6000);
                } else {
                    // A device was seen, so another 4 s batched phase follows after 1 s;
                    // startBleScanRun accepts it because isYScan is true.
                    if (!isRepeat) {
                        mHandler.postDelayed(startBleScanRun,1000);
                    } else {
                        // After stopBleScan() the cycle ends with a stop notification 1 s later,
                        // which also clears mIsBleScanning; a released instance sends none.
                        if (!isRelease) {
                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_ON_SCAN_STOP, 1000);
                        }
                    }
                }
            }
        }
    };

    private Runnable startBleScan = new Runnable() {
        @Override
        public void run() {
            Logger2.trace("startBleScan Run mIsBleScanning = " + mIsBleScanning);
            // Called only so bleAdapter is loaded before the legacy API is used.
            getBluetoothLeScanner();
            // Hits from this phase arrive one device at a time through mLeScanCallback rather than
            // in batches.
            bleAdapter.startLeScan(mLeScanCallback);
            mIsBleScanning = true;

            isOneScan = false;
            isTwoScan = true;
            mHandler.removeMessages(MSG_WHAT_ON_SCAN_START);
            mHandler.sendEmptyMessage(MSG_WHAT_ON_SCAN_START);

            if (SCAN_DURATION >= 0) {
                // Replaces any pending stopBleScan, including the 6 s one posted by
                // stopBleScanRun.
                mHandler.removeCallbacks(stopBleScan);
                mHandler.postDelayed(stopBleScan, SCAN_DURATION / 2);
            }
        }
    };
    private Runnable stopBleScan = new Runnable() {
        @Override
        public void run() {
            Logger2.trace("stopBleScan run mIsBleScanning = " + mIsBleScanning);
            if (mIsBleScanning) {
                Logger2.trace("stopBleScan run isRelease = " + isRelease);
                if (!isRelease) {
                    onBatchScanResults();
                }
                // Cancels a legacy start still pending, so the phase cannot restart after it has
                // stopped.
                mHandler.removeCallbacks(startBleScan);
                mHandler.removeMessages(MSG_WHAT_ON_BSTCH_SCAN_RESULTS);

                isTwoScan = false;
                getBluetoothLeScanner();
                bleAdapter.stopLeScan(mLeScanCallback);

                mHandler.removeMessages(MSG_WHAT_ON_SCAN_STOP);
                // The delayed stop message is what finally clears mIsBleScanning; released
                // instances skip it.
                if (!isRelease) {
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_ON_SCAN_STOP, 1000);
                }
            }
        }
    };


    /**
     * Setting isRepeat before posting makes stopBleScanRun end the cycle instead of chaining
     * another phase. Pending starts are dropped and the stop runnable of the phase last started is
     * posted; before any phase has started, only the pending start is cancelled.
     */
    public void stopBleScan() {
        isRepeat = true;
        Logger2.trace("stopBleScan post stopBleScanRun");
        mHandler.removeCallbacks(startBleScanRun);
        mHandler.removeCallbacks(startBleScan);
        if (isOneScan) {
            mHandler.post(stopBleScanRun);
        }

        if (isTwoScan) {
            mHandler.post(stopBleScan);
        }
    }

    /**
     * Cancels the batched-phase runnables and all three message types, but leaves the legacy
     * runnables and every flag, including mIsBleScanning, unchanged.
     */
    public void reset() {
        mHandler.removeCallbacks(startBleScanRun);
        mHandler.removeCallbacks(stopBleScanRun);
        mHandler.removeMessages(MSG_WHAT_ON_BSTCH_SCAN_RESULTS);
        mHandler.removeMessages(MSG_WHAT_ON_SCAN_START);
        mHandler.removeMessages(MSG_WHAT_ON_SCAN_STOP);
    }

    /**
     * isRelease is set first so the stop that stopBleScan() re-posts skips the flush and stop
     * notification while still stopping the radio scan; the three message types are then cleared.
     */
    public void release() {
        isRelease = true;
        mHandler.removeCallbacks(startBleScanRun);
        mHandler.removeCallbacks(stopBleScanRun);
        stopBleScan();
        mHandler.removeMessages(MSG_WHAT_ON_BSTCH_SCAN_RESULTS);
        mHandler.removeMessages(MSG_WHAT_ON_SCAN_START);
        mHandler.removeMessages(MSG_WHAT_ON_SCAN_STOP);
    }

    public boolean isBleScanning() {
        return mIsBleScanning;
    }


    /**
     * Adapter and scanner are fetched lazily and cached, so a scanner once obtained is reused;
     * with a null context the cached values, possibly null, are returned.
     */
    private BluetoothLeScanner getBluetoothLeScanner() {
        if (bleAdapter == null && context != null) {
            bleAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        if (bleScanner == null && context != null) {
            bleScanner = bleAdapter.getBluetoothLeScanner();
        }
        return bleScanner;
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Legacy hits go straight to the per-device callback overload without being
                    // stored.
                    if (device != null && device.getAddress() != null && callBack != null) {
                        callBack.onBatchScanResults(device, rssi, scanRecord);
                    }
                }
            };

    ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

            // Only the first result's address is compared; any other address marks that devices
            // are being found, which keeps the cycle in batched phases. The full list, even null
            // or empty, is then forwarded.
            if (results != null && results.size() > 0) {
                if (!"00:00:00:00:00:00".equals(results.get(0).getDevice().getAddress())) {
                    isYScan = true;//能够扫描到设备
                }
            }

            if (callBack != null) {
                callBack.onBatchScanResults(results);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Stored instead of forwarded; these reach the caller only when onBatchScanResults()
            // flushes the map.
            if (result.getDevice() != null && result.getDevice().getAddress() != null) {
                batchScanResults.put(result.getDevice().getAddress(), result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };


    /**
     * Built without a Looper argument, so it runs on the thread that constructs this object;
     * returning false lets Handler's own handleMessage run as well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (MSG_WHAT_ON_BSTCH_SCAN_RESULTS == msg.what) {
                // A results message arriving after scanning has ended is ignored.
                if (mIsBleScanning) {
                    onBatchScanResults();
                }
            } else if (MSG_WHAT_ON_SCAN_START == msg.what) {
                if (callBack != null) {
                    callBack.onScanStart();
                }
            } else if (MSG_WHAT_ON_SCAN_STOP == msg.what) {
                // The stop callback is suppressed after release, but the scanning flag is still
                // cleared.
                if (!isRelease && callBack != null) {
                    callBack.onScanStop();
                }
                mIsBleScanning = false;
            }
            return false;
        }
    });

    /**
     * Delivers a new list of the stored results, then empties the map so each flush holds only
     * results gathered since the previous one; the map is cleared even when no callback is set.
     */
    private void onBatchScanResults() {
        if (callBack != null) {
            callBack.onBatchScanResults(new ArrayList<>(batchScanResults.values()));
        }

        batchScanResults.clear();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The list overload receives batched results and flushes; the device overload receives single
     * legacy hits.
     */
    public interface CallBack {
        void onBatchScanResults(List<ScanResult> results);

        void onBatchScanResults(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onScanStart();

        void onScanStop();
    }
}
