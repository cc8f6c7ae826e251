/*
 * Callbacks that LorvevelCommonListenerMgr fans out to every registered listener, one method per
 * notify call, each carrying a stage's result.
 */
package com.lorvevel.libcommon;

/**
 * Results of LorvevelCommonMgr's stages.
 */
public interface LorvevelCommonListener {
    void onNotifyReadChipName(boolean success, String chipName);

    void onNotifyReadDeviceType(byte type);

    void onNotifyAvailableDstId(byte channel, byte dstId);

    void OnRespSuccess(String stageName);

    void onStopped(String stageName);

    void onResponseTimeout();
}
