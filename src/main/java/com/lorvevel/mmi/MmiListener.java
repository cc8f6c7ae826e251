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
    void onStatus(byte status);
    void onAncAdaptiveStatus(byte cmd, byte status, byte[] payload, Role evt_role);
    /**
     * From MmiListenerMgr, cmd here and in onFwInfo carries role.getId(), not a command code.
     */
    void onFwVersion(byte cmd, String msg);
    void onFwInfo(byte cmd, String msg1, String msg2);
    void onParameter(byte cmd, short param);
    void onReloadNv(byte cmd, boolean enable);
    void onVaIndex(byte cmd, boolean enable, byte flag);
    void onKeyActions(byte cmd, boolean enable, List<GestureInfo> list);
    void onDeviceName(byte cmd, boolean enable, boolean flag2, String msg);
    void onIntPair(int rho_id, int rho_log);
    void onStageResponse(String msg);
    void onAncPassThruGainSet(short code);
    void onAgentIsRight(boolean enable);
    void onRhoDone(boolean rho_done, int agent_channel);
    void onRaw(byte[] payload);
    void onEcho(byte cmd);
    void onAncOn(byte status);
    void onKeyActionsSet(byte cmd, boolean enable);
    void onGameModeChanged(boolean enable);
    void onStopped(String msg);
    void onPassThruGain(short code);
    void onPartnerExisting(boolean enable);
    void onCustomResponse(byte[] payload);
    void onAncOff(byte cmd);
    void onBattery(byte cmd, byte value);
    void onDeviceNameSet(byte cmd, boolean enable);
    void onVaIndexSet(byte cmd, boolean enable);
    void onSdkVersion(String msg);
    void onEvent(byte cmd);
    void onIrChanged(byte ir);
}
