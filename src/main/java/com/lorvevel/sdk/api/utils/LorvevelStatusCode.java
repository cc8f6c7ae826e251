package com.lorvevel.sdk.api.utils;

/**
 * Result of a device request as handed to LorvevelDeviceListener.
 */
public enum LorvevelStatusCode {
    STATUS_SUCCESS(0, "Success"),
    STATUS_FAIL(1, "Fail"),
    STATUS_CANCEL(2, "Cancel"),
    STATUS_TIMEOUT(3, "Timeout");

    private final int value;
    private final String description;

    LorvevelStatusCode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
