/*
 * UUID constants for Bluetooth lookups. CLIENT_CHARACTERISTIC_CONFIG and SPP_UUID use the
 * Bluetooth base UUID with the standard 16-bit values for the characteristic configuration
 * descriptor and the Serial Port Profile.
 */
package com.lorvevel.host.constant;

import java.util.UUID;

public class GattUuids {

    public static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public static final UUID TRAILER_UUID =
            UUID.fromString("00000000-0000-0000-0099-AABBCCDDEEFF");

    public static final UUID SPP_UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * A custom 128-bit service with its RX and TX characteristics, kept as given.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("5052494D-2DAB-0341-6972-6F6861424C45");
    public static final UUID RX_UUID = UUID.fromString("43484152-2DAB-3241-6972-6F6861424C45");
    public static final UUID TX_UUID = UUID.fromString("43484152-2DAB-3141-6972-6F6861424C45");

    /**
     * Three further custom characteristic UUIDs, kept as given.
     */
    public static final UUID CHAR_A_UUID = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    public static final UUID CHAR_B_UUID = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    public static final UUID CHAR_C_UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");

}
