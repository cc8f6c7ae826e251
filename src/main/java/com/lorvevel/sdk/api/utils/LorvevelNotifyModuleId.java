package com.lorvevel.sdk.api.utils;

/**
 * Module ids of the status notifications the device pushes (bytes 6-7 of the notify packet).
 * Environment detection info is reported by AncMgr under 300.
 */
public enum LorvevelNotifyModuleId {
    NOTIFY_ANC_STATUS(1),
    NOTIFY_AGENT_BATTERY(3),
    NOTIFY_PARTNER_BATTERY(4),
    NOTIFY_BOX_BATTERY(5),
    NOTIFY_AWS_STATE(7),
    NOTIFY_TOUCH_STATE(8),
    NOTIFY_ENVIRONMENT_DETECTION_INFO(300);

    private final int value;

    LorvevelNotifyModuleId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
