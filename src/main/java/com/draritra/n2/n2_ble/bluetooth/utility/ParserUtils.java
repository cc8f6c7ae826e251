package com.draritra.n2.n2_ble.bluetooth.utility;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Readable forms of GATT values and firmware versions for the logs and the version text.
 */
public class ParserUtils {

    public static String parse(BluetoothGattCharacteristic characteristic) {
        return parse(characteristic.getValue());
    }

    public static String parse(BluetoothGattDescriptor descriptor) {
        return parse(descriptor.getValue());
    }

    /** "(0x) 01-2A-FF", or "" for no value. */
    private static String parse(byte[] data) {
        if (data == null || data.length == 0) return "";
        StringBuilder sb = new StringBuilder("(0x) ");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append('-');
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Each byte's hex digits read as one decimal part, as the version numbers are: 0x01 0x02 0x10
     * gives "1.2.10".
     */
    public static String parseVersion(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append('.');
            sb.append(Integer.toHexString(data[i] & 0xFF));
        }
        return sb.toString();
    }
}
