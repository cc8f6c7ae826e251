package com.lorvevel.mmi;

import com.lorvevel.role.Role;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;

/**
 * Callbacks run on whichever thread calls an MmiListenerMgr notify method. Some names differ from
 * their notify counterparts: notifyFinished calls onResponseTimeout, notifyMessage calls
 * onStageResponse and notifyShortValue calls onParameter.
 */
public interface MmiListener {
    void onResponseTimeout();
    void onStatus(byte status);
    void onDataResult(byte cmd, byte status, byte[] payload, Role evt_role);
    /**
     * From MmiListenerMgr, cmd here and in onNamedPair carries role.getId(), not a command code.
     */
    void onNamedEvent(byte cmd, String msg);
    void onNamedPair(byte cmd, String msg1, String msg2);
    void onParameter(byte cmd, short param);
    void onFlag(byte cmd, boolean enable);
    void onFlagValue(byte cmd, boolean enable, byte flag);
    void onEntries(byte cmd, boolean enable, List<GestureInfo> list);
    void onFlagsText(byte cmd, boolean enable, boolean flag2, String msg);
    void onIntPair(int rho_id, int rho_log);
    void onStageResponse(String msg);
    void onShort(short code);
    void onToggle(boolean enable);
    void onAgentStatus(boolean rho_done, int agent_channel);
    void onRaw(byte[] payload);
    void onEcho(byte cmd);
    void onAltStatus(byte status);
    void onEnabledChanged(byte cmd, boolean enable);
    void onBoolChanged(boolean enable);
    void onStopped(String msg);
    void onShortCode(short code);
    void onPowerChanged(boolean enable);
    void onCustomResponse(byte[] payload);
    void onCode(byte cmd);
    void onCodeValue(byte cmd, byte value);
    void onCodeFlag(byte cmd, boolean enable);
    void onSwitch(byte cmd, boolean enable);
    void onWarning(String msg);
    void onEvent(byte cmd);
    void onIrChanged(byte ir);
}
