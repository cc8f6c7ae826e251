/*
 * Static Bluetooth helpers: they look up the adapter and a remote device by address, and extract
 * manufacturer data from a raw advertising record.
 */
package com.draritra.n2.activity.ecs3001t_ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

public class ECS3001TBtHelper {
    public static BluetoothManager getBluetoothManager(Context context) {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // BluetoothManager exists from API 18, so older releases use the default adapter.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return BluetoothAdapter.getDefaultAdapter();
        } else {
            return getBluetoothManager(context).getAdapter();
        }
    }
    /**
     * Returns null when the adapter rejects the address as malformed.
     */
    public static BluetoothDevice getRemoteDevice(Context context, String deviceAddress) {
        try {
            return getBluetoothAdapter(context).getRemoteDevice(deviceAddress);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Walks the length-type-data structures. The first structure with type 0xFF and more than two
     * data bytes yields the bytes after its two-byte company identifier, e.g. 05 FF 12 34 AB CD
     * gives AB CD. A zero length, or one running past the record, ends the scan with null.
     */
    public static byte[] parseManufacturerSpecificData(byte[] scanRecord) {
        if (scanRecord != null) {
            for (int index = 0; index < scanRecord.length;) {
                int length = scanRecord[index++] & 0xff;
                if (length == 0) break;
                if (length > scanRecord.length - index) break;
                // 扣除類型位元組後的資料長度
                length--;

                int type = scanRecord[index++] & 0xff;
                if (type == 0xff && length > 2) {
                    return ArrayUtil.extractBytes(scanRecord, index + 2, length - 2);
                }
                index += length;
            }
        }
        return null;
    }
}
