package com.lorvevel.sdk.api.utils;

public enum DeviceRole {
    UNKNOWN,
    MASTER,
    TWS_MASTER,
    TWS_SLAVE
}
