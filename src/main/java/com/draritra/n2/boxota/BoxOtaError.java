/*
 * Defines five numeric error codes and maps each one to a string resource id for its message.
 */
package com.draritra.n2.boxota;

import com.priderio.life.R;

import java.util.HashMap;

public class BoxOtaError {
    private static final String TAG = Utils.getTAG(BoxOtaError.class);

    public static final int ERR_BT_NOT_SUPPORTED = 1;
    public static final int ERR_BLE_NOT_SUPPORTED = 2;
    public static final int ERR_BT_NOT_ENABLED = 3;
    public static final int ERR_CONNECT_FAILED = 4;
    public static final int ERR_UNKNOWN = 5;

    /**
     * Filled once in the static block with one entry per code, so a lookup inside the checked
     * range never returns null.
     */
    private static final HashMap<Integer, Integer> sErrorMap = new HashMap<>();

    static {
        sErrorMap.put(ERR_BT_NOT_SUPPORTED, R.string.error_bt_not_supported);
        sErrorMap.put(ERR_BLE_NOT_SUPPORTED, R.string.error_ble_not_supported);
        sErrorMap.put(ERR_BT_NOT_ENABLED, R.string.error_bt_not_enabled);
        sErrorMap.put(ERR_CONNECT_FAILED, R.string.error_connect_failed);
        sErrorMap.put(ERR_UNKNOWN, R.string.error_unknown);
    }

    public static int getErrorMessageId(int error) {
        // Codes outside 1 to 5 fall back to the unknown message; for example, 0 or 9 returns
        // R.string.error_unknown, while 4 returns the connect-failed string.
        if (error >= ERR_BT_NOT_SUPPORTED && error <= ERR_UNKNOWN) {
            return sErrorMap.get(error);
        } else {
            return sErrorMap.get(ERR_UNKNOWN);
        }
    }
}
