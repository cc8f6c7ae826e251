/*
 * Serializable holder for a device's settings and identity (name, address, volume, battery,
 * serial, version, flags), filled and read only through plain accessors.
 */
package com.draritra.n2.model;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceConfig implements Serializable {
    //设备名称
    private String deviceName;
    /**
     * Stored exactly as passed; unlike DeviceInfo, no normalization is applied to text fields
     * here.
     */
    private String address;
    /**
     * Stored as given; no range is checked here, and the same holds for batteryLevel.
     */
    private int volumeLevel;
    private int batteryLevel;
    //是否开启自动连接
    private boolean autoConnect;
    private int mode;
    //序列号
    private String serial;
    //版本号
    private String version;
    private boolean enabled;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getVolumeLevel() {
        return volumeLevel;
    }

    public void setVolumeLevel(int volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
