package com.lorvevel.sdk.api.utils;

public enum DeviceType {
    UNKNOWN,
    HEADSET,
    EARBUDS
}
