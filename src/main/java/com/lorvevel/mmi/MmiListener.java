package com.lorvevel.mmi;

import com.lorvevel.role.Role;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;

/**
 * Callbacks run on whichever thread calls an MmiListenerMgr notify method. Some names differ from
 * their notify counterparts: notifyRespSuccess calls onStageResponse, notifyGameModeState calls
 * onStatus, notifyAncStatus calls onParameter, notifyDeviceStatusUpdate calls onIntPair,
 * notifyBtAddress calls onRaw and notifyIrOnOff calls onIrChanged.
 */
public interface MmiListener {
    void onResponseTimeout();
    void onStatus(byte state);
    void onAncAdaptiveStatus(byte payloadId, byte status, byte[] data, Role role);
    /**
     * From MmiListenerMgr, role here and in onFwInfo carries role.getId().
     */
    void onFwVersion(byte role, String version);
    void onFwInfo(byte role, String customerName, String customerVendor);
    void onParameter(byte ancState, short gain);
    void onReloadNv(byte role, boolean isSuccess);
    void onVaIndex(byte role, boolean isSuccess, byte index);
    void onKeyActions(byte role, boolean isSuccess, List<GestureInfo> list);
    void onDeviceName(byte role, boolean isSuccess, boolean isDefault, String deviceName);
    void onIntPair(int moduleId, int statusCode);
    void onStageResponse(String stageName);
    void onAncPassThruGainSet(short gain);
    void onAgentIsRight(boolean agentIsRight);
    void onRhoDone(boolean isSuccess, int agentChannel);
    void onRaw(byte[] address);
    void onEcho(byte cmd);
    void onAncOn(byte status);
    void onKeyActionsSet(byte role, boolean isSuccess);
    void onGameModeChanged(boolean isEnabled);
    void onStopped(String stageName);
    void onPassThruGain(short gain);
    void onPartnerExisting(boolean isExisting);
    void onCustomResponse(byte[] data);
    void onAncOff(byte status);
    void onBattery(byte role, byte level);
    void onDeviceNameSet(byte role, boolean isSuccess);
    void onVaIndexSet(byte role, boolean isSuccess);
    void onSdkVersion(String sdkVersion);
    void onEvent(byte cmd);
    void onIrChanged(byte onOff);
}
