/*
 * Holds one device's stored fields as a mutable Serializable bean: timestamp, address, name,
 * model, serial number, paired and enabled flags, and a version number. The setters do no checks,
 * so null strings and any numeric values are kept exactly as given.
 */
package com.priderio.device;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM computes one from the class shape. Adding,
 * removing or retyping fields can then make records serialized earlier fail to deserialize.
 */
public class DeviceRecord implements Serializable {
    private long timestamp;
    private String address;
    private String name;
    private String model;
    private String serialNumber;
    private boolean paired;
    private int version;
    private boolean enabled;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
