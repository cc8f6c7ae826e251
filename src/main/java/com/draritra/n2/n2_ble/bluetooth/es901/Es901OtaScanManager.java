/*
 * Runs repeated Bluetooth LE scan rounds to find ES901 earbuds and reports the first left and
 * right addresses it finds to one registered listener. startScanDevice posts startBleScanRun on
 * the shared Handler, which starts an unfiltered low-latency scan and schedules stopBleScanRun for
 * 4 seconds later. Results that arrive in between are kept in scanResultMap by device address.
 * When a round stops and the manager is not closed, onScanStop parses the kept results, and
 * updateDeviceList either reports a match or schedules another round 500 ms later. The flags
 * esClose and esTo, together with es901ScanIndex, decide whether a round is analysed, whether a
 * report was already made and when retries end.
 */
package com.draritra.n2.n2_ble.bluetooth.es901;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;

import bt.BtHelper;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;
import com.priderio.device.ScanDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.tajchert.nammu.Nammu;

// es901搜索查找器
public class Es901OtaScanManager {
    /**
     * Set only after startScan returns without throwing, and cleared when the stop runnable runs;
     * it stops a second start from registering the callback again and makes onScanStop skip
     * analysis while a scan is active.
     */
    private boolean mIsBleScanning = false;
    private BluetoothLeScanner scanner;
    /**
     * Keyed by device address, so a device seen many times in one round is kept once with its
     * latest result; cleared by each startBleScan that esClose does not block.
     */
    private final Map<String, ScanResult> scanResultMap = new HashMap<>();
    private final List<ScanResult> scanResults = new ArrayList<>();
    private final List<ScanDeviceInfo> deviceList = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    private static Es901OtaScanManager es901OtaScanManager;
    private Es901OtaScanDevice scanDevice;
    /**
     * True once a left or right earbud has been reported; updateDeviceList returns early while it
     * is set, and only startScanDevice or the retry branches clear it.
     */
    private boolean esTo = false;
    /**
     * While true, startBleScan posts nothing and stopBleScanRun skips onScanStop, so no further
     * rounds are started or analysed.
     */
    private boolean esClose = false;
    private static String TAG = "Es901OtaScanManager";
    private String es901OtaMode = "";

    /**
     * Holds a single listener, replaced on each call; while it is null, a found device is still
     * stored in the application but not reported.
     */
    public void setEs901OtaScanLinstener(Es901OtaScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    private BluetoothLeScanner getScanner() {
        if (scanner == null) {
            scanner = BtHelper.getBluetoothAdapter(N2Application.getInstance().getApplicationContext()).getBluetoothLeScanner();
        }
        return scanner;
    }

    /**
     * Creates the instance on the first call and returns it afterwards, so every caller shares the
     * same scan state and listener.
     */
    public static Es901OtaScanManager getInstance() {
        if (es901OtaScanManager == null) {
            es901OtaScanManager = new Es901OtaScanManager();
        }
        return es901OtaScanManager;
    }

    public boolean isEsClose() {
        return esClose;
    }

    public void setEsClose(boolean esClose) {
        this.esClose = esClose;
    }

    /**
     * scan time
     */
    public final long SCAN_DURATION = 4 * 1000;
    /**
     * Counts rounds that ended with analysis enabled; updateDeviceList stops retrying once it
     * reaches 6.
     */
    private int es901ScanIndex = 0;
    /**
     * A Handler built without a Looper argument uses the looper of the thread that creates the
     * manager, so the start and stop runnables run one after another on that thread.
     */
    private Handler mHandler = new Handler() {
    };

    //关闭搜索es设备
    public void closeScan() {
        // esClose is set before the stop is posted, so stopBleScanRun stops the scan without
        // analysing the round or starting a retry.
        esClose = true;
        es901ScanIndex = 0;
        stopBleScan();
    }

    //开始搜索es设备
    public void startScanDevice() {
        // Clearing esTo and the round count lets a new search report again and get the full six
        // rounds.
        esClose = false;
        es901ScanIndex = 0;
        esTo = false;
        startBleScan(0);
    }

    private void startBleScan(long d) {
        Logger2.warn(TAG,"startBleScan-------d = " + d);
        // On API 31 and above without BLUETOOTH_SCAN permission, the method returns without
        // scheduling anything, so no round runs and the listener is never called.
        if (Build.VERSION.SDK_INT >= 31){
            if(!Nammu.checkPermission(Manifest.permission.BLUETOOTH_SCAN)){
                return;
            }
        }
        if (!esClose) {
            scanResultMap.clear();
            // Removing any pending start first keeps at most one start queued.
            mHandler.removeCallbacks(startBleScanRun);
            if (d == 0) {
                mHandler.post(startBleScanRun);
            } else {
                mHandler.postDelayed(startBleScanRun, d);
            }
        }
    }

    private final Runnable startBleScanRun = new Runnable() {
        @Override
        public void run() {
            // If a scan is already running, it is not restarted, but the stop timer below is still
            // reset, which lengthens the current round.
            if (!mIsBleScanning) {
                ScanSettings.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new ScanSettings.Builder();
                    builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                    builder.setReportDelay(0);

                    builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                } else {
                    builder = new ScanSettings.Builder();
                    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                    builder.setReportDelay(0);

                }
                try{
                    List<ScanFilter> filters = new ArrayList<>();
                    // An empty filter list passes every advertisement to the callback;
                    // onScanResult does the filtering.
                    getScanner().startScan(filters, builder.build(), scanBleCallback);

                    mIsBleScanning = true;
                } catch (Exception e) {
                }

            }
            // Replacing any pending stop makes each round end SCAN_DURATION, 4000 ms, after its
            // latest start.
            mHandler.removeCallbacks(stopBleScanRun);
            mHandler.postDelayed(stopBleScanRun, SCAN_DURATION);
        }
    };

    public void stopBleScan() {
        mHandler.post(stopBleScanRun);
    }

    private final Runnable stopBleScanRun = new Runnable() {
        @Override
        public void run() {
            if (mIsBleScanning) {
                try {
                    getScanner().stopScan(scanBleCallback);
                    // If stopScan throws, the flag is still cleared so the round is analysed and
                    // later rounds can start a scan.
                    mIsBleScanning = false;
                    Logger2.warn(TAG,"stopBleScanRun ---------- ");
                } catch (Exception e) {
                    mIsBleScanning = false;
                }
            }
            if (!esClose)
                onScanStop();

        }
    };

    private final ScanCallback scanBleCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Logger2.warn("scan", result.getDevice().getName() + ":" + result.getDevice().getAddress());
            ScanDeviceInfo de = new ScanDeviceInfo();
            de.parseLeScanResult(result);
            DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg = de.getDeviceTypeMsg();
            // Advertisements that do not yield a device type message are dropped before the
            // product check.
            if (deviceTypeMsg == null) {
                Logger2.warn("deviceTypeMsg1","deviceTypeMsg1=null");
                return;
            }
            Logger2.warn("deviceTypeMsg1","deviceTypeMsg1=" + deviceTypeMsg.getDeviceType());
            // Only results whose product type is 0x1C are stored for analysis.
            if (de.getProductType() != 0x1C) return;
            Logger2.trace("vendorFields-----------------------------");

            Logger2.trace("vendorFields getProductModel = " + de.getProductType());
            Logger2.trace("vendorFields getAddress = " + de.getAddress2());
            scanResultMap.put(result.getDevice().getAddress(), result);

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }
    };

    public void onScanStop() {
        Logger2.warn("KAI_RECPNNECT---","onScanStop");
        // The count rises before the scanning check, so a round skipped here still counts toward
        // the limit of 6.
        es901ScanIndex++;
        if (mIsBleScanning) {
            return;
        }
        scanResults.clear();
        if (scanResultMap.size() > 0) {
            scanResults.addAll(scanResultMap.values());
        }
        deviceList.clear();
        for (int i = 0; i < scanResults.size(); i++) {
            ScanDeviceInfo de = new ScanDeviceInfo();
            // Each stored result is parsed again, and only those that parse successfully become
            // entries for updateDeviceList.
            if (de.parseLeScanResult(scanResults.get(i))) {
                deviceList.add(de);
            }
        }
        updateDeviceList(deviceList);
    }

    public void updateDeviceList(List<ScanDeviceInfo> deviceInfos) {
        Logger2.warn(TAG,"搜索到了，在分析中");
        if (deviceInfos != null && deviceInfos.size() > 0) {
            Logger2.warn(TAG,"列表中有数据："+deviceInfos.size());
            if (esTo) {
                Logger2.warn(TAG,"es return");
                return;
            }
            String esLeftAddress = "";
            String esRightAddress = "";

            for (int i = 0; i < deviceInfos.size(); i++) {
                // Only the first name match for each side is recorded, but setDeviceInfo runs for
                // each first match, so with the list [R, L] the application ends up holding L.
                if (deviceInfos.get(i).getName2().contains("ES901L")) {
                    if (esLeftAddress == null || "".equals(esLeftAddress)) {
                        esLeftAddress = deviceInfos.get(i).getDisplayAddress();
                        ScanDeviceInfo scanDeviceInfo = deviceInfos.get(i);
                        scanDeviceInfo.setProductType(38);
                        N2Application.getInstance().setDeviceInfo(scanDeviceInfo);
                        Logger2.warn(TAG,"分析到了左耳");
                    }
                } else if (deviceInfos.get(i).getName2().contains("ES901R")) {
                    if (esRightAddress == null || "".equals(esRightAddress)) {
                        esRightAddress = deviceInfos.get(i).getDisplayAddress();
                        ScanDeviceInfo scanDeviceInfo = deviceInfos.get(i);
                        scanDeviceInfo.setProductType(38);
                        N2Application.getInstance().setDeviceInfo(scanDeviceInfo);
                        Logger2.warn(TAG,"分析到了右耳");
                    }
                }
            }
            if (!"".equals(esLeftAddress) && esLeftAddress != null ||
                    !"".equals(esRightAddress) && esRightAddress != null) {
                if(esTo) {
                    Logger2.warn(TAG,"分析到了设备，多次准备，return");
                    return;
                }
                Logger2.warn(TAG,"分析到了设备，准备弹框");
                esTo = true;
                // esClose is set before stopBleScan, so the posted stop does not call onScanStop
                // again and no retry follows the report.
                esClose = true;
                stopBleScan();
                Logger2.warn("es901_scan", "next left:" + esLeftAddress + "right:" + esRightAddress);
                // When only the right earbud is found, its address moves to the left slot, and the
                // listener receives it as leftAddress with "" as rightAddress.
                if (esRightAddress != null && !"".equals(esRightAddress) && ("".equals(esLeftAddress) || esLeftAddress == null)) {
                    esLeftAddress = esRightAddress;//只检测到右耳
                    esRightAddress = "";
                }
                if (scanDevice != null) {
                    scanDevice.Es901OtaScanDevice(esLeftAddress, esRightAddress);
                }
            } else {
                Logger2.warn(TAG,"没分析到设备，准备重新搜索" + es901ScanIndex);
                // Worked example: after the first empty round the count is 1, so rounds ending at
                // counts 1 to 5 retry; the sixth ends with 6, giving at most six rounds of about 4
                // s with 500 ms gaps.
                if (es901ScanIndex < 6) {
                    startBleScan(500);
                    esTo = false;
                } else {
                    Logger2.warn(TAG,"没分析到设备，准备结束搜索" + es901ScanIndex);
                    esClose = true;
                    esTo = false;
                }
            }
        } else {
            Logger2.warn(TAG,"没分析到设备，准备重新搜索" + es901ScanIndex);
            if (es901ScanIndex < 6) {
                startBleScan(500);
                esTo = false;
            } else {
                Logger2.warn(TAG,"没分析到设备，准备结束搜索" + es901ScanIndex);
                esClose = true;
                esTo = false;
            }
        }
    }

    /**
     * When the manager calls this, leftAddress is non-empty, and rightAddress is "" if only one
     * side was found.
     */
    public interface Es901OtaScanDevice {
        void Es901OtaScanDevice(String leftAddress, String rightAddress);
    }

}
