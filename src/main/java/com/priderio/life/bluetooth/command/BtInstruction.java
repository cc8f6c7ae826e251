/*
 * Holds the last-known state of a connected Bluetooth device in public fields: batteries, version,
 * feature switches and a level table, plus a Cache twin for many of the switches. Callers read and
 * write the fields directly or through plain getters and setters. The class adds no checks and no
 * syncing between a value and its Cache twin. isSupported ignores this object's state and asks
 * DeviceUtils about a bare product type.
 */
package com.priderio.life.bluetooth.command;

import com.draritra.n2.utils.DeviceUtils;
import com.priderio.device.ScanDeviceInfo;

import java.util.Arrays;

public class BtInstruction {
    /**
     * deviceType and deviceId are protected, so code outside this package and its subclasses can
     * read only deviceType, through getDeviceType; deviceId has no accessor here.
     */
    protected int deviceType = 0;
    protected String deviceId = "";
    public int battery = 0;
    public int leftBattery = 0;
    public int rightBattery = 0;
    public int box = 0;
    public String version = "";
    public int versionCode = 0;
    public int autoPlay = 0;
    public int reduction = 0;
    public int musicMode = 0;
    public int gameMode = 0;
    public int sleepMonitor = 0;
    /**
     * wnr, eq, oneDragTwoSwitch and eqCache start at -1 rather than 0, so a freshly built object
     * never reports 0 for them.
     */
    public int wnr = -1;
    public int eq = -1;

    //成长体系
    //等级升经验动态进度
    public int[] levelExp = {69, 282, 682, 1234, 2013, 3107, 4641, 6794, 9815, 14053};
    //等级升级成本
    public int[] levelCost = {60, 70, 80, 90, 100, 140, 150, 200, 220, 200};
    /**
     * Starts at 1, while levelExp, levelCost and levelProgress each have ten entries; nothing in
     * this class reads or advances it.
     */
    public int level = 1;     //等级
    public int[] levelProgress = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int soundIdSwitch = 0;
    public int audio3dSwitch = 0;
    public int audio3dSwitchCache = 0;
    public int audio3dStart = 0;
    public int audio3dStartCache = 0;
    /**
     * volume, balance and mode are shorts, unlike the int fields around them, so assigning an int
     * to them needs a cast.
     */
    public short volume = 0;
    public short balance = 0;
    public short mode = 0;
    public int assistedListeningMode = 0;
    public int oneDragTwoSwitch = -1;
    public int hotWordMonitoringSwitch = 0;
    public int assistedListeningModeCache = 0;
    public int wnrCache = 0;
    public int hotWordMonitoringSwitchCache = 0;
    public int reductionCache = 0;
    public int autoPlayCache = 0;
    public int musicModeCache = 0;
    public int gameModeCache = 0;
    public int eqCache = -1;
    public int sleepMonitorCache = 0;
    public int minVolume = 5;
    public int maxVolume = 5;
    public int eqPreset = 2;
    public int volumeStep = 1;
    public int touchDisable = 0;
    public int touchDisableCache = 0;
    public int rightTripleTapOperation = 0;
    protected byte[] bytes;
    public ScanDeviceInfo info;

    public BtInstruction() {
    }

    @Override
    public String toString() {
        // Prints "null" for bytes until they are assigned. The cache fields for wnr, hot word and
        // eq, and the level and volume fields, are left out.
        return "BTInstruction{" +
                "bytes=" + Arrays.toString(bytes) +
                ", deviceType=" + deviceType +
                ", deviceId='" + deviceId + '\'' +
                ", battery=" + battery +
                ", leftBattery=" + leftBattery +
                ", rightBattery=" + rightBattery +
                ", box=" + box +
                ", version='" + version + '\'' +
                ", versionCode=" + versionCode +
                ", autoPlay=" + autoPlay +
                ", reduction=" + reduction +
                ", musicMode=" + musicMode +
                ", gameMode=" + gameMode +
                ", sleepMonitor=" + sleepMonitor +
                ", wnr=" + wnr +
                ", eq=" + eq +
                ", reductionCache=" + reductionCache +
                ", autoPlayCache=" + autoPlayCache +
                ", musicModeCache=" + musicModeCache +
                ", gameModeCache=" + gameModeCache +
                ", sleepMonitorCache=" + sleepMonitorCache +
                ", info=" + info +
                ", touchDisable=" + touchDisable +
                ", touchDisableCache=" + touchDisableCache +
                '}';
    }

    public void setBytes(byte[] bytes) {
}

/**
 * Builds a throwaway ScanDeviceInfo that carries only the given product type and returns
 * DeviceUtils.isProductVariant for it. The answer therefore depends on type alone, not on info or
 * any other field.
 */
public boolean isSupported(int type) {
    ScanDeviceInfo scanDeviceInfo = new ScanDeviceInfo();
        scanDeviceInfo.setProductType(type);
    return DeviceUtils.isProductVariant(scanDeviceInfo);
}

public int getDeviceType() {
    return deviceType;}

public int getBox() {
    return box;}

public int getLeftBattery() {
    return leftBattery;}

public int getRightBattery() {
    return rightBattery;}

public String getVersion() {
    return version;}

public int getVersionCode() {
    return versionCode;}

public int getAutoPlay() {
    return autoPlay;}

public int getEq() {
    return eq;}

/**
 * Writes eq only; eqCache is changed separately through setEqCache.
 */
public void setEq(int eq) {
    this.eq = eq;}

/**
 * Each Cache setter below writes only its own Cache field and leaves the matching live field, such
 * as autoPlay, untouched.
 */
public void setAutoPlayCache(int autoPlayCache) {
    this.autoPlayCache = autoPlayCache;}

public void setMusicModeCache(int musicModeCache) {
    this.musicModeCache = musicModeCache;}

public void setGameModeCache(int gameModeCache) {
    this.gameModeCache = gameModeCache;}

public void setEqCache(int eqCache) {
    this.eqCache = eqCache;}

public void setSleepMonitorCache(int sleepMonitorCache) {
    this.sleepMonitorCache = sleepMonitorCache;}

public void setWnrCache(int wnrCache) {
    this.wnrCache = wnrCache;}

public void setHotWordMonitoringSwitchCache(int hotWordMonitoringSwitchCache) {
    this.hotWordMonitoringSwitchCache = hotWordMonitoringSwitchCache;}

public void setAudio3dSwitchCache(int value) {
    this.audio3dSwitchCache = value;}

/**
 * Returns the internal array itself, not a copy, so a caller that writes into it changes this
 * object's progress values.
 */
public int[] getLevelProgress() {
    return levelProgress;}
}
