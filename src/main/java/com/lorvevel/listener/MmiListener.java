package com.lorvevel.listener;

import com.lorvevel.role.Role;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;

/**
 * Callbacks fanned out by MmiListenerMgr. Where the manager takes a Role, the role byte carries
 * that role's id.
 */
public interface MmiListener {
    void onRespSuccess(String stageName);
    void onAgentIsRight(boolean agentIsRight);
    void onGameModeChanged(boolean isEnabled);
    void onGameModeState(byte state);
    void onResponseTimeout();
    void onError(String errorMessage);

    void onFwInfo(byte role, String customerName, String customerVendor);
    void onIrOnOff(byte onOff);
    void onDeviceName(byte role, boolean isSuccess, boolean isDefault, String deviceName);
    void onPassThruGain(short gain);
    void onAncPassThruGainSet(short gain);
    void onAncOff(byte status);
    void onPassThruOn(byte status);
    void onAncOn(byte status);
    void onPartnerExisting(boolean isExisting);
    /**
     * Called from notifyDeviceNameSet, where a zero byte arrives as true.
     */
    void onDeviceNameSet(byte role, boolean isSuccess);
    void onReloadNv(byte role, boolean isSuccess);
    void onVaIndexSet(byte role, boolean isSuccess);
    /**
     * Receives the raw byte from notifyBattery, not a boolean.
     */
    void onBattery(byte role, byte level);
    void onVaIndex(byte role, boolean isSuccess, byte index);
    void onAncStatus(byte ancState, short gain);
    void onDeviceStatusUpdate(int moduleId, int statusCode);
    void onFwVersion(byte role, String version);
    void onKeyActions(byte role, boolean isSuccess, List<GestureInfo> list);
    void onAncAdaptiveStatus(byte payloadId, byte status, byte[] data, Role role);
    void onAncData(byte[] data);
    void onCustomResponse(byte[] data);

    void onShareModeStatus(byte status);
    void onShareModeState(byte state);
}
