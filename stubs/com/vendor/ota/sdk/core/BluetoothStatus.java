package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): why a connection failed. */
public enum BluetoothStatus {
    DEVICE_NOT_FOUND, CONNECTION_FAILED
}
