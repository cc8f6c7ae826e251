package com.lorvevel.sdk.api.utils;

import java.util.UUID;

/**
 * Caller-given UUIDs for LorvevelConnector.connect: one for SPP, or service, TX and RX for BLE.
 */
public class ConnectionUUID {
    private UUID sppUUID;
    private UUID bleServiceUUID;
    private UUID bleTxUUID;
    private UUID bleRxUUID;

    public ConnectionUUID(UUID sppUUID) {
        this.sppUUID = sppUUID;
    }

    public ConnectionUUID(UUID bleServiceUUID, UUID bleTxUUID, UUID bleRxUUID) {
        this.bleServiceUUID = bleServiceUUID;
        this.bleTxUUID = bleTxUUID;
        this.bleRxUUID = bleRxUUID;
    }

    public UUID getSppUUID() {
        return sppUUID;
    }

    public UUID getBleServiceUUID() {
        return bleServiceUUID;
    }

    public UUID getBleTxUUID() {
        return bleTxUUID;
    }

    public UUID getBleRxUUID() {
        return bleRxUUID;
    }
}
