/*
 * Callback interface delivering a raw byte buffer together with the device address it belongs to.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

public interface ESS6001TCallBackData {
	void ESS6001TBuffer(String address, byte[] buffer);
}
