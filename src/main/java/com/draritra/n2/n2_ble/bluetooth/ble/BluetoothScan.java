/*
 * Drives a fixed 36-second Bluetooth LE discovery schedule that alternates two scanner objects and
 * reports through CallBack. startScan() starts a ScanBle worker thread that, six times, waits 1 s,
 * asks mHandler to start ScanBleT (odd steps) or ScanBleO (even steps), sleeps 5 s and asks
 * mHandler to stop that scanner. The scanner objects are built lazily and relay their results
 * straight to CallBack. stopScan() ends the worker and stops both scanners.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.priderio.common.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.tajchert.nammu.Nammu;

public class BluetoothScan {
    /**
     * The three notification ids share their values with BluetoothLeScannerUtil's constants.
     */
    public static final int MSG_WHAT_ON_BSTCH_SCAN_RESULTS = 0x00000d04;// 搜索结果回调
    public static final int MSG_WHAT_ON_SCAN_START = 0x00000d05;// 搜索开始回调
    public static final int MSG_WHAT_ON_SCAN_STOP = 0x00000d06;// 搜索停止回调

    /**
     * Worker-to-handler requests; the worker posts these so scanners are started and stopped on
     * mHandler's thread.
     */
    public static final int MSG_START_SCAN_ONE = 0x0000A04;
    public static final int MSG_STOP_SCAN_ONE = 0x0000A05;
    public static final int MSG_START_SCAN_TWO = 0x0000A06;
    public static final int MSG_STOP_SCAN_TWO = 0x0000A07;

    private CallBack callBack;
    private Context context;

    private BluetoothAdapter bleAdapter;
    private BluetoothLeScanner bleScanner;
    private ScanBleO scanBleO;
    private ScanBleT scanBleT;
    private ScanBle scanBle;


    private Map<String, ScanResult> batchScanResults = new HashMap<>();//扫描结果

    /**
     * Built on first use with the scanner returned at that moment and never rebuilt, so a null
     * scanner from that call is kept. Results go to whatever callBack is set when they arrive.
     */
    private ScanBleO getScanBleO() {
        if (scanBleO == null) {
            scanBleO = new ScanBleO(context, getBluetoothLeScanner(), new ScanBleCallBack() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    if (callBack != null) {
                        callBack.onBatchScanResults(results);
                    }
                }

                @Override
                public void onBatchScanResults(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (callBack != null) {
                        callBack.onBatchScanResults(device, rssi, scanRecord);
                    }
                }
            });
        }
        return scanBleO;
    }

    /**
     * getBluetoothLeScanner() is called only to load bleAdapter, which ScanBleT receives instead
     * of the scanner.
     */
    private ScanBleT getScanBleT() {
        if (scanBleT == null) {
            getBluetoothLeScanner();
            scanBleT = new ScanBleT(context, bleAdapter, new ScanBleCallBack() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    if (callBack != null) {
                        callBack.onBatchScanResults(results);
                    }
                }

                @Override
                public void onBatchScanResults(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (callBack != null) {
                        callBack.onBatchScanResults(device, rssi, scanRecord);
                    }
                }
            });
        }
        return scanBleT;
    }

    public BluetoothScan(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * On Android 12 and later, returns silently without BLUETOOTH_SCAN. The start notification is
     * sent on every permitted call, even when a worker is already alive and no new one starts.
     */
    public void startScan() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!Nammu.checkPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return;
            }
        }
        mHandler.sendEmptyMessage(MSG_WHAT_ON_SCAN_START);

        if (scanBle != null && scanBle.isAlive()) {
            return;
        }
        scanBle = new ScanBle();
        scanBle.isScan = true;
        scanBle.start();
    }

    private class ScanBle extends Thread {

        private boolean isScan = true;//防止scan一直再循环，开始stop的时候
        /**
         * Parity picks the scanner: 1, 3 and 5 run ScanBleT and 2, 4 and 6 run ScanBleO, so the
         * steps alternate T, O, T, O, T, O.
         */
        private int[] mScanIndex = new int[]{
                1, 2, 3, 4, 5, 6
        };

        /**
         * An interrupt during the 1 s wait ends the loop; one during a 5 s window only shortens
         * it, so the matching stop request is still sent.
         */
        public void run() {
            for (int i = 0; i < mScanIndex.length; i++) {
                if (!isScan) {
                    break;
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                Logger2.warn("scan ble", "sleep 1s");
                if (mScanIndex[i] % 2 == 0) {
                    mHandler.sendEmptyMessage(MSG_START_SCAN_ONE);
                    try {
                        Logger2.warn("scan ble", "scan one sleep 5s");
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(MSG_STOP_SCAN_ONE);
                } else {
                    mHandler.sendEmptyMessage(MSG_START_SCAN_TWO);
                    try {
                        Logger2.warn("scan ble", "two scan sleep 5s");
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(MSG_STOP_SCAN_TWO);
                }
                // Only a run reaching the last step sends the stop notification itself; a run
                // ended by stopScan() relies on that method's own notification.
                if (i == mScanIndex.length - 1) {
                    Logger2.warn("scan ble", "scan out times,stop scan");
                    mHandler.sendEmptyMessage(MSG_WHAT_ON_SCAN_STOP);
                }
            }
        }
    }

    /**
     * Sends the stop notification unconditionally, clears isScan before interrupting so the loop
     * exits at its next check, and drops the thread so the next startScan() creates a new one.
     * Both scanners are then stopped on the calling thread; the getters build them if needed, so
     * the null checks always pass.
     */
    public void stopScan() {
        Logger2.warn("scan ble", "stop scan");
        mHandler.sendEmptyMessage(MSG_WHAT_ON_SCAN_STOP);
        if (scanBle != null) {
            scanBle.isScan = false;
            scanBle.interrupt();
            scanBle = null;
            Logger2.warn("scan ble", "stop scan thread");
        }
        if (getScanBleO() != null) {
            Logger2.warn("scan ble", "stop scanbleo");
            getScanBleO().stopScan(mHandler);
        }

        if (getScanBleT() != null) {
            Logger2.warn("scan ble", "stop scanblet");
            getScanBleT().stopScan(mHandler);
        }
    }

    /**
     * Lazily fetches and caches adapter and scanner; with a null context it returns whatever is
     * cached.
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


    /**
     * Bound to the constructing thread's Looper, so start and stop requests posted by the worker
     * run there, and this handler is passed to each scanner's startScan and stopScan.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (MSG_START_SCAN_ONE == msg.what) {
                Logger2.warn("scan ble", "message start one");
                getScanBleO().startScan(mHandler);
            }else if (MSG_STOP_SCAN_ONE == msg.what) {
                Logger2.warn("scan ble", "message stop one");
                getScanBleO().stopScan(mHandler);
            }else if (MSG_START_SCAN_TWO == msg.what) {
                Logger2.warn("scan ble", "message start two");
                getScanBleT().startScan(mHandler);
            }else if (MSG_STOP_SCAN_TWO == msg.what) {
                Logger2.warn("scan ble", "message stop two");
                getScanBleT().stopScan(mHandler);
            } else if (MSG_WHAT_ON_BSTCH_SCAN_RESULTS == msg.what) {
                // batch results are delivered directly by the scanners
            } else if (MSG_WHAT_ON_SCAN_START == msg.what) {
                if (callBack != null) {
                    callBack.onScanStart();
                }
            } else if (MSG_WHAT_ON_SCAN_STOP == msg.what) {
                if (callBack != null) {
                    callBack.onScanStop();
                }
            }
            return false;
        }
    });

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onBatchScanResults(List<ScanResult> results);

        void onBatchScanResults(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onScanStart();

        void onScanStop();
    }
}
