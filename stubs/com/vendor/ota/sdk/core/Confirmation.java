package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): what the headset asks the app to confirm. */
public enum Confirmation {
    COMMIT
}
