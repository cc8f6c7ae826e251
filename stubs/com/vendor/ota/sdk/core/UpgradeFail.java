package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): why an upgrade failed. */
public class UpgradeFail {
    private final String reason;

    UpgradeFail(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "UpgradeFail " + reason;
    }
}
