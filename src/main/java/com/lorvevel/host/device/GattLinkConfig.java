/*
 * Configures a GATT link on top of a LinkConfig that is fixed to GATT transport with an MTU of
 * 517. It adds a service UUID, RX and TX characteristic UUIDs, a write type and optional init
 * bytes. The name-only constructor takes the UUIDs from GattUuids; the other takes the caller's.
 */
package com.lorvevel.host.device;

import com.lorvevel.host.constant.GattUuids;
import com.lorvevel.host.constant.TransportType;

import java.util.UUID;

public class GattLinkConfig extends LinkConfig {

    UUID serviceUuid;
    UUID rxUuid;
    UUID txUuid;

    /**
     * Both constructors set this to 1; setWriteType is the only way to change it.
     */
    int writeType;

    /**
     * No constructor or setter here assigns it, so getInitData() returns null unless package code
     * stores something.
     */
    byte[] initData;


    public GattLinkConfig(String name) {
        super(name, TransportType.GATT, 517);
        this.writeType = 1;

        setUuids(GattUuids.SERVICE_UUID, GattUuids.RX_UUID, GattUuids.TX_UUID);
    }

    public GattLinkConfig(String name, UUID serviceUuid, UUID rxUuid, UUID txUuid) {
        super(name, TransportType.GATT, 517);
        this.writeType = 1;

        setUuids(serviceUuid, rxUuid, txUuid);
    }

    void setUuids(UUID serviceUuid, UUID rxUuid, UUID txUuid) {
        this.serviceUuid = serviceUuid;
        this.rxUuid = rxUuid;
        this.txUuid = txUuid;
    }


    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getRxUuid() {
        return rxUuid;
    }

    public UUID getTxUuid() {
        return txUuid;
    }


    public int getWriteType() {
        return writeType;
    }

    public byte[] getInitData() {
        return initData;
    }


    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }
}
