package com.vendor.ota.sdk.core;

import java.io.ByteArrayOutputStream;

/**
 * STAND-IN headset for the vendor upgrade SDK (no device here): takes the uploaded image while
 * connected and installs it on commit. The installed image stays readable.
 */
public class StandInUpgradeHeadset {
    private static StandInUpgradeHeadset instance = new StandInUpgradeHeadset();
    private String address;
    private ByteArrayOutputStream upload = new ByteArrayOutputStream();
    private byte[] firmware;

    public static StandInUpgradeHeadset get() {
        return instance;
    }

    public static void reset() {
        instance = new StandInUpgradeHeadset();
    }

    public byte[] getFirmware() {
        return firmware;
    }

    synchronized boolean connect(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }
        this.address = address;
        return true;
    }

    synchronized boolean isConnected() {
        return address != null;
    }

    synchronized void disconnect() {
        address = null;
        upload = new ByteArrayOutputStream();
    }

    synchronized void startUpload() {
        upload = new ByteArrayOutputStream();
    }

    synchronized void write(byte[] chunk) {
        upload.write(chunk, 0, chunk.length);
    }

    synchronized boolean commit() {
        if (address == null || upload.size() == 0) {
            return false;
        }
        firmware = upload.toByteArray();
        upload = new ByteArrayOutputStream();
        return true;
    }
}
