/*
 * Mutable snapshot of a Bluetooth device's identity, firmware and status. Text setters pass their
 * input through StringUtils.normalize before storing it, except setLanguage, which stores it as
 * given. setVersionName also derives the numeric versionCode, and getVersionName decorates the
 * stored name based on the product type of the scan device the application currently holds.
 * Numeric status setters store values unchanged.
 */
package com.draritra.n2.model;

import android.bluetooth.BluetoothDevice;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.priderio.common.StringUtils;
import com.priderio.device.ScanDeviceInfo;

public class DeviceInfo {

    /**
     * Both the scanned device and the bonded device can be held; they are set and read
     * independently.
     */
    private BluetoothDevice device;
    private BluetoothDevice bondDevice;
    private String productName = "";
    private String deviceAlias = "";
    private String chipModel;
    private int hardwareVersion;
    private String serialNo;
    private int protocolVersion;
    private String mcuId;
    private int firmwareVersion;
    private String versionName;
    private String manufacturer;
    private String bluetoothName;
    private String hardwareName;
    private String deviceSn;
    private int versionCode;
    private boolean connected = false;
    //语言
    private String language;
    private String swVersion;
    private String buildTime;
    private String btAddress;
    private int batteryLevel;
    private int batPercentage;
    private int chargeState;
    private int volume;
    private int connectState;

    public DeviceInfo() {

    }

    public void setHardwareVersion(int version) {
        this.hardwareVersion = version;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = StringUtils.normalize(serialNo);
    }

    public void setMcuId(String mcuId) {
        this.mcuId = StringUtils.normalize(mcuId);
    }

    public void setHardwareName(String hardwareName) {
        this.hardwareName = StringUtils.normalize(hardwareName);
    }

    /**
     * Reads the application's current scan device on every call, so the suffix depends on
     * N2Application's state at call time; with a null versionName a match yields the text
     * "null(THX)".
     */
    public String getVersionName() {
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();
        if (scanDeviceInfo != null)
        {
            if ( scanDeviceInfo.getProductType()==ProductType.E1022_EN.getType() )
                return versionName + "(THX)";
        }
        return versionName;
    }

    /**
     * Derives versionCode from the first three dot-separated parts as major*10000 + minor*100 +
     * patch, so "1.2.3" gives 10203 and "2.10.5" gives 21005. With fewer than three parts, or an
     * empty or null result from normalize, versionCode keeps its previous value; a non-numeric
     * part throws NumberFormatException out of this setter after versionName is already stored.
     */
    public void setVersionName(String versionName) {
        this.versionName = StringUtils.normalize(versionName);

        if (this.versionName!=null && !this.versionName.isEmpty()) {
            String[] strs = this.versionName.split("\\.");
            if (strs != null && strs.length >=3  ) {
                versionCode = Integer.parseInt(strs[0])*10000 + Integer.parseInt(strs[1])*100 + Integer.parseInt(strs[2]);
            }
        }
    }

    public void setChipModel(String chipModel) {
        this.chipModel = StringUtils.normalize(chipModel);
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = StringUtils.normalize(manufacturer);
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = StringUtils.normalize(bluetoothName);
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = StringUtils.normalize(deviceSn);
    }

    /**
     * Zero until set directly or derived by setVersionName; a later setVersionName with three
     * parts overwrites a value set directly.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getBondDevice() {
        return bondDevice;
    }

    public void setBondDevice(BluetoothDevice bondDevice) {
        this.bondDevice = bondDevice;
    }

    public void setLanguage(String language){this.language=language;}

    public void setSwVersion(String swVersion) {
        this.swVersion = StringUtils.normalize(swVersion);
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = StringUtils.normalize(buildTime);
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = StringUtils.normalize(btAddress);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Named setBatLevel although it backs getBatteryLevel; batPercentage is a separate field.
     */
    public void setBatLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatPercentage(int batPercentage) {
        this.batPercentage = batPercentage;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

}
