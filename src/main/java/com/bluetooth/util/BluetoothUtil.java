package com.bluetooth.util;

import android.bluetooth.BluetoothAdapter;

/**
 * State of the phone's Bluetooth adapter.
 */
public class BluetoothUtil {
    private static final BluetoothUtil INSTANCE = new BluetoothUtil();

    public static BluetoothUtil getInstance() {
        return INSTANCE;
    }

    /** False when the phone has no adapter or it is off. */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
