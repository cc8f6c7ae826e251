package com.lorvevel.sdk.api.utils;

/**
 * Values are bit flags, so a set of protocols is their OR.
 */
public enum ConnectionProtocol {
    PROTOCOL_UNKNOWN(0),
    PROTOCOL_BLE(1),
    PROTOCOL_SPP(2);

    private final int value;

    ConnectionProtocol(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
