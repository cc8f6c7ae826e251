package com.lorvevel.listener;

import com.lorvevel.role.Role;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;

/**
 * Callbacks fanned out by MmiListenerMgr. Where the manager takes a Role, the stage byte carries
 * that role's id.
 */
public interface MmiListener {
    void onMessage(String message);
    void onRunningChanged(boolean isRunning);
    void onEnabledChanged(boolean isEnabled);
    void onStateChanged(byte state);
    void onReset();
    void onError(String errorMessage);

    void onTextPairReceived(byte stage, String textA, String textB);
    void onEventReceived(byte value);
    void onExtendedStatus(byte arg1, boolean arg2, boolean arg3, String text);
    void onShortSignal(short value);
    void onShortChanged(short value);
    void onByteSignal(byte value);
    void onByteAlt(byte value);
    void onByteDelta(byte value);
    void onBoolAlt(boolean value);
    /**
     * Called from notifyFlagChanged, where a zero byte arrives as true.
     */
    void onToggled(byte stage, boolean isOn);
    void onFlag2Changed(byte stage, boolean isOn);
    void onFlag3Changed(byte stage, boolean isOn);
    /**
     * Receives the raw byte from notifyFlagPairChanged, not a boolean.
     */
    void onFlagChanged(byte stage, byte value);
    void onToggleValueChanged(byte stage, boolean isOn, byte value);
    void onShortValueChanged(byte stage, short value);
    void onIntPairReceived(int left, int right);
    void onTextReceived(byte stage, String text);
    void onListReceived(byte status, boolean isFirstPacket, List<GestureInfo> list);
    void onRoleDataReceived(byte arg1, byte arg2, byte[] data, Role role);
    void onBytesReceived(byte[] data);
    void onBytesAlt(byte[] data);

    void onShareModeStatus(byte status);
    void onShareModeState(byte state);
}
