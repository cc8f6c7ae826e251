/*
 * Supplies a fixed device profile: the OTA and guide screens are always BleOtaActivity and
 * ProductGuidanceDeviceActivity, only the device name and type can be set, and every capability
 * and state flag reads as false. The boolean fields are private, start false and have no setters
 * here, so each is* method keeps returning false; EQ, ANC and gesture support are hard-coded false
 * with no field behind them.
 */
package com.draritra.n2.device;

import com.draritra.n2.activity.BleOtaActivity;
import com.draritra.n2.activity.ProductGuidanceDeviceActivity;

public class DeviceConfig implements DeviceProfile {

    private String deviceName;
    private int deviceType;
    /**
     * No setter assigns this, so getDeviceModel returns null.
     */
    private String deviceModel;
    /**
     * Each flag is read by exactly one is* method below and is never assigned after construction.
     */
    private boolean pairable = false;
    private boolean connected = false;
    private boolean bonded = false;
    private boolean autoConnect = false;
    private boolean syncEnabled = false;
    private boolean notifyEnabled = false;
    private boolean vibrate = false;
    private boolean silent = false;
    private boolean darkMode = false;
    private boolean metric = false;
    private boolean bleSupported = false;
    private boolean wifiEnabled = false;
    private boolean locationRequired = false;

    /**
     * Returns the activity class itself, not an instance; the same class comes back for every
     * device name and type.
     */
    @Override
    public Class getOtaActivityClass() {
        return BleOtaActivity.class;
    }

    @Override
    public Class getGuideActivityClass() {
        return ProductGuidanceDeviceActivity.class;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public boolean isPairable() {
        return pairable;
    }

    @Override
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String getDeviceModel() {
        return deviceModel;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isBonded() {
        return bonded;
    }

    @Override
    public boolean isAutoConnect() {
        return autoConnect;
    }

    @Override
    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    @Override
    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    @Override
    public boolean isVibrate() {
        return vibrate;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public boolean isDarkMode() {
        return darkMode;
    }

    @Override
    public boolean isMetric() {
        return metric;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    @Override
    public boolean isLocationRequired() {
        return locationRequired;
    }

    @Override
    public boolean isBleSupported() {
        return bleSupported;
    }

    /**
     * Unlike the flags above, these three answers have no backing field, so they stay false
     * whatever state the object holds.
     */
    @Override
    public boolean isEqSupported() {
        return false;
    }

    @Override
    public boolean isAncSupported() {
        return false;
    }

    @Override
    public boolean isGestureSupported() {
        return false;
    }
}
