/*
 * Maps a service UUID string to the transport protocol used for it.
 */
package com.zalnoria.soundid.sdk.bluetooth;

public enum TransportProtocol {
    SoundId,
    Gaia,
    Auto;

    public static final class Companion {
        public static TransportProtocol getDefaultForServiceUuid(String serviceUuid) {
            TransportProtocol result = null;

            // Matching is exact and case-sensitive through String.equals. Any other value,
            // including null, throws IllegalArgumentException, so a returned result is never null.
            if ("2715f000-53bc-4977-bd0e-34971b40db7b".equals(serviceUuid)) {
                result = TransportProtocol.SoundId;
            } else if ("00001107-d102-11e1-9b23-00025b00a5a5".equals(serviceUuid)) {
                result = TransportProtocol.Gaia;
            } else if ("00001101-0000-1000-8000-00805f9b34fb".equals(serviceUuid)) {
                result = TransportProtocol.Auto;
            } else {
                throw new IllegalArgumentException(String.format("Unsupported serviceUuid %s", serviceUuid));
            }

            return result;
        }
    }

    public static final Companion Companion = new Companion();
}
