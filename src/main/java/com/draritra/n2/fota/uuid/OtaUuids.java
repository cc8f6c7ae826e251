package com.draritra.n2.fota.uuid;

import java.util.UUID;

/**
 * Registry of BLE/SPP UUIDs used by the OTA connections.
 */
public class OtaUuids {

    /** Default connect service UUID. */
    public static final UUID connectServiceUuid = UUID.fromString("66666666-6666-6666-6666-666666666666");

    /** Default connect characteristic UUID. */
    public static final UUID connectCharacteristicUuid = UUID.fromString("77777777-7777-7777-7777-777777777777");

    /** CCCD descriptor used for notify/indicate state configuration. */
    public static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Alternative connect service UUID; when configured, notification setup is skipped. */
    public static final UUID altConnectServiceUuid = UUID.fromString("05000500-0000-1000-8000-009478563412");

    /**
     * Fixed constant with no Prefs key read in its place, unlike the connect service and
     * characteristic UUIDs that the GATT and SPP connections look up.
     */
    public static final UUID dataServiceUuid = UUID.fromString("06000600-0000-1000-8000-009578563412");

    /**
     * Fixed constant with no Prefs override, like dataServiceUuid.
     */
    public static final UUID statusServiceUuid = UUID.fromString("07000700-0000-1000-8000-009678563412");

    /** Generic Attribute service UUID. */
    public static final UUID gattServiceChangedUuid = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

    /** Client characteristic configuration descriptor UUID (same value as clientConfigDescriptorUuid). */
    public static final UUID notifyDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Standard SPP service UUID for classic RFCOMM transport. */
    public static final UUID sppServiceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
