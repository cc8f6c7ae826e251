/*
 * Keeps what the SDK knows about one device as plain mutable fields: where and how to connect, the
 * policy to use, and the details the device reports. Every setter stores its argument as given,
 * null included, with no checks, and no field is derived from another.
 */
package com.lorvevel.sdk.api.device;

import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;

import java.io.Serializable;

/**
 * A headset (or one earbud) as the SDK knows it: the address to connect to and the protocol to
 * use, and what the device reported about itself.
 */
public class LorvevelDevice implements Serializable {
    private String targetAddr;
    /**
     * Starts as PROTOCOL_UNKNOWN, so a device whose protocol was never set reads as unknown rather
     * than null.
     */
    private ConnectionProtocol preferredProtocol = ConnectionProtocol.PROTOCOL_UNKNOWN;
    private String deviceName;
    /**
     * The connection policy for timeouts, retries and scan pacing; it stays null until an app sets
     * it.
     */
    private ApiStrategy apiStrategy;
    /**
     * Role and channel stay null until they are set.
     */
    private DeviceRole role;
    private AudioChannel channel;
    /**
     * False until it is set, so a new device reads as not connectable.
     */
    private boolean connectable;
    /**
     * Starts at -1 rather than 0, so an unset level differs from a reported 0.
     */
    private int batteryInfo = -1;
    /**
     * The version and id strings stay null until a setter fills them in.
     */
    private String firmwareVer;
    private String deviceVid;
    private String devicePid;
    private String deviceMid;
    private String deviceMAC;

    /**
     * Leaves every field at its default; callers fill the device in through the setters.
     */
    public LorvevelDevice() {
    }

    public String getTargetAddr() {
        return targetAddr;
    }

    public void setTargetAddr(String targetAddr) {
        this.targetAddr = targetAddr;
    }

    public ConnectionProtocol getPreferredProtocol() {
        return preferredProtocol;
    }

    public void setPreferredProtocol(ConnectionProtocol preferredProtocol) {
        this.preferredProtocol = preferredProtocol;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ApiStrategy getApiStrategy() {
        return apiStrategy;
    }

    public void setApiStrategy(ApiStrategy apiStrategy) {
        this.apiStrategy = apiStrategy;
    }

    public DeviceRole getRole() {
        return role;
    }

    public void setRole(DeviceRole role) {
        this.role = role;
    }

    public AudioChannel getChannel() {
        return channel;
    }

    public void setChannel(AudioChannel channel) {
        this.channel = channel;
    }

    public boolean isConnectable() {
        return connectable;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public int getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(int batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public String getDeviceVid() {
        return deviceVid;
    }

    public void setDeviceVid(String deviceVid) {
        this.deviceVid = deviceVid;
    }

    public String getDevicePid() {
        return devicePid;
    }

    public void setDevicePid(String devicePid) {
        this.devicePid = devicePid;
    }

    public String getDeviceMid() {
        return deviceMid;
    }

    public void setDeviceMid(String deviceMid) {
        this.deviceMid = deviceMid;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }
}
