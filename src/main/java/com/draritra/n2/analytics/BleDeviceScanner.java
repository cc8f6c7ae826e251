/*
 * Scans for nearby BLE devices whose model matches the current device and hands one to the
 * connection layer. startScan records the saved peer address and posts startScanTask, which starts
 * a batched low-latency scan and schedules stopScanTask ten seconds later. parseScanResult reads a
 * model byte and a MAC from each advertisement. Matching results are collected, and a match on the
 * saved address ends the scan early. When stopScanTask runs, connectStrongestDevice picks the
 * strongest match, or sets the connection state and posts event 17 if nothing was found and no
 * result is stored.
 */
package com.draritra.n2.analytics;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.common.HexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import pl.tajchert.nammu.Nammu;

public final class BleDeviceScanner {
    private BluetoothLeScannerCompat scanner;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * True from the moment a scan starts until stopScanTask stops it; startScan and startScanTask
     * both check it so that a second scan is not started on top of a running one.
     */
    private boolean scanning = false;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * this scanner.
     */
    private final Handler handler = new Handler();
    /**
     * Matching results from the current scan. They are cleared when a scan starts and when the
     * saved address is found, and connectStrongestDevice reads them.
     */
    private final List<ScanResult> scanResults = new ArrayList<>();
    /**
     * MAC part of the saved connection key. It is compared exactly against the colon-separated,
     * upper-case MAC that parseScanResult builds.
     */
    private String cachedAddress="";
    private boolean searching = false;

    private final Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                LogHelper.logDebug("startBleScanRun ---------- ");
                // A report delay of 990 ms makes results arrive in batches through
                // onBatchScanResults, which is why onScanResult is empty.
                ScanSettings scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(990)
                        .setUseHardwareBatchingIfSupported(false).build();
                List<ScanFilter> filters = new ArrayList<>();
                filters.add(new ScanFilter.Builder()
                        .setServiceUuid(null).build());

                getScanner().stopScan(scanCallback);
                getScanner().startScan(filters, scanSettings, scanCallback);
                scanning = true;
                scanResults.clear();
            }
            // This runs even when a scan is already active, so running the task again pushes the
            // single ten-second stop further out instead of adding a second one.
            handler.removeCallbacks(stopScanTask);
            // stop scanning after 10s
            handler.postDelayed(stopScanTask, 10000L);
        }
    };
    private BluetoothLeScannerCompat getScanner() {
        if (this.scanner == null) {
            this.scanner = BluetoothLeScannerCompat.getScanner();
        }
        return this.scanner;
    }
    private final Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            // Stop scanning.
            if (scanning) {
                getScanner().stopScan(scanCallback);
                scanning = false;
                LogHelper.logDebug("stopBleScanRun ---------- ");
                // After an address match the list is already empty, so this call then acts only if
                // no scan result has been stored.
                connectStrongestDevice();
                searching = false;
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                LogHelper.logDebug("result = " + result.getDevice().getAddress());
                Pair<Boolean, String> pair = parseScanResult(result);
                LogHelper.logDebug(pair.first + "");
                LogHelper.logDebug(searching + "");
                // Results that fail the model check, or that arrive after searching has been
                // cleared, are dropped.
                if( pair.first && searching) {
                    LogHelper.logDebug("sss_ pair-cache"+cachedAddress);
                    LogHelper.logDebug("sss_ pair-address"+pair.second);
                    scanResults.add(result);
                    // Saved peer found: the collected results are discarded so that the later
                    // stopScanTask cannot pick a different device, and the scan ends through
                    // stopScan's 10 ms path.
                    if (cachedAddress.equals(pair.second)) {
                        searching = false;
                        scanResults.clear();
                        stopScan();
                        N2Application.getInstance().getDeviceInfo().setScanResult(result);
                        // For legacy-compat devices, event 12 is not posted here. Because the list
                        // was just cleared and a result is now stored, connectStrongestDevice will
                        // not post it either.
                        if (!DeviceUtils.needsLegacyCompat(N2Application.getInstance().getDeviceInfo())) {
                            BluetoothClientControl.postEvent(IntStringPair.create(12, ""));
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
        }
    };
    private void initAdapter() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) N2Application
                    .getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }
    /**
     * Returns the first of the three markers found in the hex string, checked in the order shown,
     * or an empty string if none is found.
     */
    private String detectPlatform(String address) {
        String result = "";
        if (address.contains("ff9400")) {
            result = "ff9400";
        } else if (address.contains("ffb002")) {
            result = "ffb002";
        }else if (address.contains("ff1d00")) {
            result = "ff1d00";
        }
        return result;
    }
    // Pair<isMatch, macAddress>
    private Pair<Boolean, String> parseScanResult(ScanResult scanResult) {
        if (null == scanResult)
            return Pair.create(false, "none");

        byte[] scanRecord = null;
        if (scanResult.getScanRecord() != null) {
            scanRecord = scanResult.getScanRecord().getBytes();
        }

        if (scanRecord == null)
            return Pair.create(false, "none");

        int currentDeviceType = 0;
        if (N2Application.getInstance().getDeviceInfo() != null) {
            currentDeviceType = N2Application.getInstance().getDeviceInfo().getProductType();
        }
        if (scanRecord.length <= 0)
            return Pair.create(false, "none");

        String recordHex = HexUtils.bytesToHex(scanRecord);
        String platform = detectPlatform(recordHex);
        LogHelper.logDebug("platform = " + platform);
        if (platform.length() <= 0) {
            return Pair.create(false, "none");
        }
        // This fallback offset stays in place when no byte-aligned marker is found, or when the
        // marker ends the string so that split returns one part.
        int index = 24;
        String[] arr = recordHex.split(platform);
        if (null != arr && arr.length > 1) {
            int pos = arr[0].length();
            // Only a marker starting on a byte boundary counts.
            while (pos >= 0 && pos % 2 != 0) {
                pos = recordHex.indexOf(platform, pos + 1);
            }
            if (pos >= 0) {
                // The marker fills bytes index+1 to index+3, the model byte is at index+4 and the
                // MAC is at index+5 to index+10. For example, a marker at hex position 10 starts
                // at byte 5, which gives index 4, the model at byte 8 and the MAC at bytes 9 to
                // 14.
                index = pos / 2 - 1;
            }
        }
        // Bytes up to index+10 must exist, so a 15-byte record passes with index 4 (4+11 = 15) but
        // fails with the fallback index 24.
        if (index + 4 < 0 || index + 11 > scanRecord.length) {
            return Pair.create(false, "none");
        }
        int deviceType = scanRecord[index + 4] & 0xFF;
        // The raw model byte 0x46 is mapped to the N2 product type before the comparison.
        if (deviceType == 0x46) {
            deviceType = ProductType.N2_PRODUCT.getType();
        }
        byte[] macList = new byte[6];
        for (int i = 0; i < 6; i++) {
            macList[i] = scanRecord[index + 5 + i];
        }
        String mac = "none";
        String macHex = HexUtils.bytesToHex(macList).toLowerCase();

        if (!TextUtils.isEmpty(macHex)) {
            try {
                // Each insert shifts the later characters, so positions 2, 5, 8, 11 and 14 place a
                // colon after every two digits: a1b2c3d4e5f6 becomes A1:B2:C3:D4:E5:F6.
                StringBuilder sb = new StringBuilder(macHex);
                sb.insert(2, ":");
                sb.insert(5, ":");
                sb.insert(8, ":");
                sb.insert(11, ":");
                sb.insert(14, ":");
                mac = sb.toString().toUpperCase();
            } catch (Exception e) {
            }
        }
        LogHelper.logDebug("deviceType = " + deviceType);
        LogHelper.logDebug("deviceType2 = " + currentDeviceType);
        // The flag reflects only the model check; the MAC is returned either way.
        return Pair.create(
                DeviceConfigStore.Companion.getInstance().isSameDeviceModel(currentDeviceType, deviceType),
                mac
        );
    }
   /**
    * Returns without scanning if Bluetooth is off, if BLUETOOTH_SCAN is not granted on Android 12
    * or later, or if a scan is already running.
    */
   public  void startScan() {
        initAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!Nammu.checkPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return;
            }
        }
       if (scanning) return;

        BluetoothClientControl.setConnection(6);
        String peerAddress = DeviceConfigStore.Companion.getInstance().getSavedConnectionKey(N2Application.getInstance());
        // Only the text before the first '#' is kept as the address to look for.
        cachedAddress = peerAddress.split("#")[0];
        handler.postDelayed(startScanTask, 20L);
        searching = true;
    }

    /**
     * This does not stop the scanner directly. It replaces the pending ten-second stop with one 10
     * ms away, so the stop work, including connectStrongestDevice, runs on the handler.
     */
    public void stopScan() {
        LogHelper.logDebug("stopScan");
        handler.removeCallbacks(stopScanTask);
        handler.postDelayed(stopScanTask, 10L);
    }

    private void connectStrongestDevice() {
        // Returns at once when the connection state is already 5, the state this method sets when
        // nothing was found.
        if (BluetoothClientControl.getConnection() == 5) {
            return;
        }

        LogHelper.logDebug("fetchDeviceWithRssi");
        if (scanResults.size() > 0) {
            int count = scanResults.size();
            //rssi比对最大的device
            Collections.sort(scanResults, new Comparator<ScanResult>() {

                @Override
                public int compare(ScanResult obj1, ScanResult obj2) {
                    return compareByRssi(obj1, obj2);
                }

                public int compareByRssi(ScanResult obj1, ScanResult obj2) {
                    // RSSI values are usually negative, so obj2 minus obj1 sorts the strongest
                    // first: comparing -50 with -70 gives -20, which places -50 ahead.
                    return obj2.getRssi() - obj1.getRssi();
                }

            });
            LogHelper.logDebug("rssi比对");
            for (int i = 0; i < count; i++) {
                LogHelper.logDebug("mac = " + scanResults.get(i).getDevice().getAddress() + "\trssi = " + scanResults.get(i).getRssi());
            }

            ScanResult scanResult = scanResults.get(0);
            N2Application.getInstance().getDeviceInfo().setScanResult(scanResult);
            BluetoothClientControl.postEvent(IntStringPair.create(12, ""));
        }else {
            // An empty list with no stored result means no suitable device was seen. A result
            // stored earlier by an address match skips this branch.
            if(N2Application.getInstance().getDeviceInfo().getScanResult() == null) {
                LogHelper.logDebug("fetchDeviceWithRssi--");
                BluetoothClientControl.setConnection(5);
                BluetoothClientControl.postEvent(IntStringPair.create(17, ""));
            }
        }
    }
}
