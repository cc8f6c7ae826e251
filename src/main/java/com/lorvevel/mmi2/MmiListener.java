/*
 * Callbacks through which MmiListenerMgr delivers device events to a client: stage progress, stops
 * and response timeouts, status values, share-mode, IR, touch and auto power off settings, and raw
 * bytes.
 */
package com.lorvevel.mmi2;

public interface MmiListener {
    void onRaw(byte[] bytes);

    void onShortValue(short value);

    void onResponseTimeout();

    void onStageResponse(String stage);

    void onIntPair(int id, int status);

    void onShareModeStatus(byte status);

    void onShareModeState(byte state);

    void onIrChanged(byte irState);

    void onTouchOnOff(byte touchState);

    void onAutoPowerOffModeStatus(byte autoPowerOffsModeStatus);

    void onStopped(String stage);

    void onAutoPowerOffStatus(byte status, int timer);

}
