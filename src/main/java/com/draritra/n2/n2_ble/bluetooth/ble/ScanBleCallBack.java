/*
 * Callback interface for BLE scan results: either one device with its RSSI and raw scan record, or
 * a batch list of ScanResult objects.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import java.util.List;

public interface ScanBleCallBack {
	void onBatchScanResults(BluetoothDevice device, int rssi, byte[] scanRecord);
	void onBatchScanResults(List<ScanResult> results);
}
