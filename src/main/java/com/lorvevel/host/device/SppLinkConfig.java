/*
 * Configures a serial-port link with a 1100-byte MTU and one UUID, which is GattUuids.SPP_UUID
 * unless the caller supplies its own.
 */
package com.lorvevel.host.device;

import com.lorvevel.host.constant.GattUuids;
import com.lorvevel.host.constant.TransportType;

import java.util.UUID;

public class SppLinkConfig extends LinkConfig {

    UUID uuid;

    public SppLinkConfig(String name) {
        super(name, TransportType.SPP, 1100);

        uuid = GattUuids.SPP_UUID;
    }

    public SppLinkConfig(String name, UUID uuid) {
        super(name, TransportType.SPP, 1100);

        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
