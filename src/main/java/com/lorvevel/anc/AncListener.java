/*
 * Callback contract for ANC progress and device reports. AncListenerMgr calls each method on every
 * registered listener, passing stage names, raw status bytes and decoded environment data.
 */
package com.lorvevel.anc;

import com.lorvevel.anc.event.EnvironmentInfo;
import com.lorvevel.anc.event.PacketData;

public interface AncListener {
	public void onStarted(String stageName);

	public void onStopped(String stageName);

	public void onStageResponse(String stageName);

	public void onResponseTimeout();

	/**
	 * AncMgr delivers environment detection reports here, with module 300 and an EnvironmentInfo.
	 */
	public void onModuleData(int module, Object moduleData);

	public void onEvent(PacketData event);
	
	public void onParameter(byte id, short value);

	public void onDeviceStatus(byte first, byte second, byte third);

	public void onStatus(byte status);

	public void onEnvironmentDetectionInfo(EnvironmentInfo environmentInfo);
	
	public void onEnvironmentDetectionStatus(byte first, byte second);
    
    public void onUserUnawareStatus(byte first, byte second);
}
