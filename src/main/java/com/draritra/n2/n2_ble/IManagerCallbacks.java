package com.draritra.n2.n2_ble;

import android.bluetooth.BluetoothDevice;

import com.draritra.n2.n2_ble.bluetooth.profile.BleManagerCallbacks;

/**
 * Adds command and heart-rate delivery to the inherited connection callbacks. Implementers must
 * supply every method, inherited ones included.
 */
public interface IManagerCallbacks extends BleManagerCallbacks {

	/**
	 * Callback for others commands, except HR.
	 */
	public void onCmdReceived(BluetoothDevice device, byte[] cmd);

	/**
	 * Called when the position of HR sensor has been read.
	 */
	public void onHRSensorPositionFound(final BluetoothDevice device, final String position);

	/**
	 * Called when a valid HR step value has been received from the sensor.
	 * @param step current HR step.
	 */
	public void onHRStepValueReceived(final BluetoothDevice device, final int step);

	/**
	 * Called when a valid HR value has been received from the sensor.
	 * @param bpm current HR in beats per minute.
	 */
	public void onHRValueReceived(final BluetoothDevice device, final int bpm);
}
