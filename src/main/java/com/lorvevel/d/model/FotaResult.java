/*
 * Lists update outcomes in declaration order, and fromInt maps a numeric result code to the
 * constant with that ordinal, so reordering the constants would change every code's meaning.
 */
package com.lorvevel.d.model;

public enum FotaResult {
    SUCCESS,
    EXCEPTION,
    INTERRUPTED,
    ERROR_STATUS,
    RESPONSE_TIMEOUT,
    BATTERY_LOW,
    WRONG_PARTITION_ADDR,
    FOTA_BIN_FILE_NOT_FOUND,
    ABNORMALLY_DISCONNECTED,
    USER_CANCELLED,
    DEVICE_CANCELLED,
    DEVICE_CANCELLED_PARTNER_LOSS,
    DEVICE_CANCELLED_FOTA_FAIL,
    DEVICE_CANCELLED_FOTA_TIMEOUT,
    /**
     * The RESERVED constants hold their ordinals, which keeps CONNECTION_ERROR at 21 and
     * FILESYSTEM_SIZE_FAIL at 27.
     */
    RESERVED_0,
    RESERVED_1,
    RESERVED_2,
    RESERVED_3,
    RESERVED_4,
    RESERVED_5,
    RESERVED_6,
    CONNECTION_ERROR,
    RESERVED_7,
    RESERVED_8,
    RESERVED_9,
    ERROR_SHA256,
    PARTNER_NOT_FOUND,
    FILESYSTEM_SIZE_FAIL;

    private static FotaResult[] values = null;
    public static FotaResult fromInt(int i) {
        // The first call caches values(). For example, 2 gives INTERRUPTED, and any index outside
        // 0..27 throws ArrayIndexOutOfBoundsException.
        if (FotaResult.values == null) {
            FotaResult.values = FotaResult.values();
        }
        return FotaResult.values[i];
    }
}
