/*
 * Callback interface reporting a status code and a progress value, each keyed by device address.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

public interface ESS6001TCallBackOta {
	public void OtaStatus(String address, int status);
	void UpdateProgress(String address, int progress);
}
