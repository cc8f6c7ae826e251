package com.lorvevel.sdk.api.utils;

/**
 * Chip family read from the device's chip name; LorvevelSdk picks its controls by it.
 */
public enum ChipType {
    UNKNOWN,
    AB155x,
    AB1562,
    AB1562E,
    AB1568,
    AB1565_DUAL,
    AB1568_DUAL
}
