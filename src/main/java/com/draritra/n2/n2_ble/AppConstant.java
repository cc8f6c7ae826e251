/*
 * Defines shared string constants, namely six action names that all begin with com.draritra.action
 * and the bundle key names, grouped by the kind of information each labels (battery, device,
 * control key, reduction and log).
 */
package com.draritra.n2.n2_ble;

public class AppConstant {
    // action
    public static final String ACTION_MOTION_DATA       = "com.draritra.action.MOTION_DATA";
    public static final String ACTION_BAT_INFO          = "com.draritra.action.BAT_INFO";
    public static final String ACTION_DEV_INFO          = "com.draritra.action.DEV_INFO";
    public static final String ACTION_CTRL_KEY          = "com.draritra.action.CTRL_KEY";
    public static final String ACTION_EXTRACT_LOG       = "com.draritra.action.EXTRACT_LOG";
    public static final String ACTION_REDUCTION_INFO    = "com.draritra.action.REDUCTION_INFO";

    // bundle key

    // Battery Info
    public static final String KEY_BAT_LEVEL = "bat_level";
    /**
     * Keys are plain lowercase strings with no prefix, so every key that can share one bundle
     * needs a distinct value, or one entry would overwrite another.
     */
    public static final String KEY_CHARGE_STATE = "charge_state";
    public static final String KEY_BAT_PERCENTAGE = "bat_percentage";

    // Device Info
    public static final String KEY_MODEL_NUM = "model_num";
    public static final String KEY_SERIAL_NUM = "serial_num";
    public static final String KEY_HW_VER = "hw_ver";
    public static final String KEY_FW_VER = "fw_ver";
    public static final String KEY_SW_VER = "sw_ver";
    public static final String KEY_MANUAL_NAME = "manual_name";
    public static final String KEY_DEV_NAME = "dev_name";

    // Control Key
    public static final String KEY_CTRL_KEY_VALUE = "ctrl_key_value";
    public static final String KEY_CTRL_KEY_STATE = "ctrl_key_state";

    // Reduction Info
    public static final String KEY_REDUCTION_STATES = "reduction_states";

    // Extract Log Data
    public static final String KEY_BUILD_TIME = "build_time";
    public static final String KEY_LOG_DATA = "log_data";
}
