package com.lorvevel.sdk.api.utils;

/**
 * Update state reported to FOTA listeners. The error entries carry the engines' error codes
 * (the ordinal of their result enums), so getEnum maps such a code straight to its entry; any
 * other code gives STATUS_UNKNOWN.
 */
public enum FotaStatus {
    EXCEPTION(1, "EXCEPTION"),
    INTERRUPTED(2, "INTERRUPTED"),
    ERROR_STATUS(3, "ERROR_STATUS"),
    RESPONSE_TIMEOUT(4, "RESPONSE_TIMEOUT"),
    BATTERY_LOW(5, "BATTERY_LOW"),
    WRONG_PARTITION_ADDR(6, "WRONG_PARTITION_ADDR"),
    FOTA_BIN_FILE_NOT_FOUND(7, "FOTA_BIN_FILE_NOT_FOUND"),
    ABNORMALLY_DISCONNECTED(8, "ABNORMALLY_DISCONNECTED"),
    USER_CANCELLED(9, "USER_CANCELLED"),
    DEVICE_CANCELLED(10, "DEVICE_CANCELLED"),
    DEVICE_CANCELLED_PARTNER_LOSS(11, "DEVICE_CANCELLED_PARTNER_LOSS"),
    DEVICE_CANCELLED_FOTA_FAIL(12, "DEVICE_CANCELLED_FOTA_FAIL"),
    DEVICE_CANCELLED_FOTA_TIMEOUT(13, "DEVICE_CANCELLED_FOTA_TIMEOUT"),
    CONNECTION_ERROR(21, "CONNECTION_ERROR"),
    FOTA_BIN_FILE_SIZE_TOO_LARGE(22, "FOTA_BIN_FILE_SIZE_TOO_LARGE"),
    PING_FAIL(23, "PING_FAIL"),
    RHO_FAIL(24, "RHO_FAIL"),
    COMMIT_FAIL(28, "COMMIT_FAIL"),
    FOTA_START_FAIL(34, "FOTA_START_FAIL"),

    STATUS_UNKNOWN(100, "STATUS_UNKNOWN"),
    STATUS_STARTED(101, "STATUS_STARTED"),
    STATUS_READY_TO_UPDATE_FILESYSTEM(102, "STATUS_READY_TO_UPDATE_FILESYSTEM"),
    STATUS_REBOOT(103, "STATUS_REBOOT"),
    STATUS_AUTO_REBOOT(104, "STATUS_AUTO_REBOOT"),
    STATUS_SUCCEED(105, "STATUS_SUCCEED");

    private final int value;
    private final String name;

    FotaStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public static FotaStatus getEnum(int value) {
        for (FotaStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return STATUS_UNKNOWN;
    }
}
