/*
 * Declares the device-level operations: device and battery info, touch, gestures, find-my-buds,
 * share mode, ANC and its user-trigger flow, environment detection, ear canal compensation, and
 * several on/off or timed settings. Every method except getLorvevelMmiMgr returns void and takes a
 * LorvevelDeviceListener. No result comes back as a return value, so outcomes can reach the caller
 * only through that listener or other callbacks. Listener registration for all calls is inherited
 * through LorvevelBaseControl.
 */
package com.lorvevel.sdk.api.control;

import com.lorvevel.host.listener.Marker;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncUserTriggerSettings;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelEarCanalCompensationInfo;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;

import java.util.List;

public interface LorvevelDeviceControl extends LorvevelBaseControl {
    //----------------------< device >-----------------------//
    void getDeviceInfo(LorvevelDeviceListener listener);

    void getBatteryInfo(LorvevelDeviceListener listener);

    void getRunningOTAInfo(LorvevelDeviceListener listener);

    //----------------------< touch >-----------------------//
    void getTouchStatus(LorvevelDeviceListener listener);

    void setTouchStatus(int num, LorvevelDeviceListener listener);

    //----------------------< gesture >-----------------------//
    void getGestureStatus(int side, LorvevelDeviceListener listener);

    /**
     * Takes a list, so one call can carry several gesture settings at once.
     */
    void setGestureStatus(List<LorvevelGestureSettings> setting, LorvevelDeviceListener listener);

    void resetGestureStatus(int side, LorvevelDeviceListener listener);


    //----------------------< common >-----------------------//
    void sendCustomCommand(LorvevelCmdSettings command, LorvevelDeviceListener listener);

    void setDeviceName(String name, LorvevelDeviceListener listener);

    //----------------------< find my buds >-----------------------//
    void getFindMyBuds(LorvevelDeviceListener listener);

    /**
     * Takes two separate ints, buddy and status, so the caller names the target and the state
     * independently.
     */
    void setFindMyBuds(int buddy, int status, LorvevelDeviceListener listener);

    //----------------------< shareMode >-----------------------//
    void getShareModeState(LorvevelDeviceListener listener);

    /**
     * The share mode command is a single byte. LorvevelShareModeInfo's byte constructor maps only 0
     * to 3 to named states.
     */
    void setShareMode(byte command, LorvevelDeviceListener listener);

    //----------------------< wearing detection >-----------------------//
    void getSealingStatus(LorvevelDeviceListener listener);

    //----------------------< anc >-----------------------//
    void setAncSetting(LorvevelAncSettings anc, boolean withGain, LorvevelDeviceListener listener);

    void getAncSetting(LorvevelDeviceListener listener);

    /**
     * The settings object carries input and output paths plus per-side ANC data and offsets. Its
     * numeric fields start at -1 and its arrays at null until set.
     */
    void startAncUserTrigger(LorvevelAncUserTriggerSettings ancUserTrigger, LorvevelDeviceListener listener);

    void stopAncUserTrigger(LorvevelDeviceListener listener);

    /**
     * Takes the same settings type as startAncUserTrigger.
     */
    void updateAncUserTriggerCoef(LorvevelAncUserTriggerSettings ancUserTrigger, LorvevelDeviceListener listener);

    void restoreAncUserTriggerCoef(LorvevelDeviceListener listener);

    //----------------------< environment detection >-----------------------//
    void getEnvironmentDetectionStatus(LorvevelDeviceListener listener);

    void getEnvironmentDetectionInfo(LorvevelDeviceListener listener);

    void setEnvironmentDetectionStatus(int mode, LorvevelDeviceListener listener);


    //----------------------< ear canal compensation >-----------------------//
    void setEarCanalCompensationStatus(LorvevelEarCanalCompensationInfo LorvevelEarCanalCompensationInfo, LorvevelDeviceListener listener);

    void getEarCanalCompensationStatus(LorvevelDeviceListener listener);


    //----------------------< smart switch >-----------------------//
    void setSmartSwitchStatus(int status, LorvevelDeviceListener listener);

    void getSmartSwitchStatus(LorvevelDeviceListener listener);

    //----------------------< tws-connected status >-----------------------//
    void getTwsConnectStatus(LorvevelDeviceListener listener);

    //----------------------< auto power off >-----------------------//
    void setAutoPowerOffStatus(int time, LorvevelDeviceListener listener);

    void getAutoPowerOffStatus(LorvevelDeviceListener listener);

    //----------------------< auto play pause >-----------------------//
    void setAutoPlayPauseStatus(boolean status, LorvevelDeviceListener listener);

    void getAutoPlayPauseStatus(LorvevelDeviceListener listener);

    //----------------------< User unaware in-ear >-----------------------//
    void setUserUnawareStatus(int status, LorvevelDeviceListener listener);

    void getUserUnawareStatus(LorvevelDeviceListener listener);

    //----------------------< Multiple AI assistant >-----------------------//
    void setMultiAIStatus(int type, LorvevelDeviceListener listener);

    void getMultiAIStatus(LorvevelDeviceListener listener);

    /**
     * Unlike the other members, this returns its result directly and takes no listener.
     */
    Marker getLorvevelMmiMgr();

}
