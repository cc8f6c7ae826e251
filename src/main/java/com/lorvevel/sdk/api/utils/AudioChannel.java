package com.lorvevel.sdk.api.utils;

public enum AudioChannel {
    UNKNOWN,
    STEREO_LEFT,
    STEREO_RIGHT
}
