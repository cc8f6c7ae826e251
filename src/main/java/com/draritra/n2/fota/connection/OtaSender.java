package com.draritra.n2.fota.connection;

import android.content.Context;

import com.draritra.n2.fota.status.Protocol;

/**
 * Transport-level writer shared across OTA operations.
 *
 * <p>Routes payload data to the correct underlying connection implementation
 * (BLE or SPP) and serializes write operations through a global lock.</p>
 */
public class OtaSender {

    /**
     * Lock serializing writes across transports.
     */
    protected static Object lock = new Object();

    /**
     * Sends data using the characteristic's current write type on GATT transports.
     *
     * @param context application context for transport access
     * @param protocol selected transport; BLE and BR/EDR GATT are both treated as GATT
     * @param data payload bytes to send
     * @return {@code true} when the transport accepted the write request
     */
    public static boolean sendData(Context context,Protocol protocol, byte[] data) {
        // A null context returns before either singleton is reached, so the stored static context
        // is not rebound to null.
        if (context == null) {
            return false;
        }
        // One static lock covers both transports, so a GATT write and an SPP write never overlap.
        // It is held only for the call itself, not until any write-completion callback.
        synchronized (lock) {
            if (protocol == Protocol.PROTOCOL_BLE || protocol == Protocol.PROTOCOL_GATT_BR_EDR) {
                // Passing null keeps whatever status listener was registered earlier.
                return GattConnection.getInstance(context,null).writeData(data);
            } else if (protocol == Protocol.PROTOCOL_SPP) {
                return SppConnection.getInstance(context).writeData(data);
            }
        }
        // Any other protocol value, including null, returns false.
        return false;
    }

    /**
     * Sends data with write-without-response semantics where supported.
     *
     * @param context application context for transport access
     * @param protocol selected transport; BLE and BR/EDR GATT are both treated as GATT
     * @param data payload bytes to send
     * @return {@code true} when the transport accepted the write request
     */
    public static boolean sendDataWithoutResponse(Context context, Protocol protocol, byte[] data) {
        if (context == null) {
            return false;
        }
        synchronized (lock) {
            if (protocol == Protocol.PROTOCOL_BLE || protocol == Protocol.PROTOCOL_GATT_BR_EDR) {
                return GattConnection.getInstance(context,null).writeDataWithoutResponse(data);
            } else if (protocol == Protocol.PROTOCOL_SPP) {
                // SPP has no write type, so this is the same stream write as sendData.
                return SppConnection.getInstance(context).writeData(data);
            }
        }
        return false;
    }
}
