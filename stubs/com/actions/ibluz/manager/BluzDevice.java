package com.actions.ibluz.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for the Actions "ibluz" Bluetooth device manager (vendor binary, not served).
 * It "connects" at once to the stand-in headset {@link StandInBluzHeadset} and reports it through
 * the connection listener on the main thread. Only the members the app calls.
 */
public class BluzDevice {
    public interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnConnectionListener listener;

    public static BluzDevice getDevice(Context context) {
        return new BluzDevice();
    }

    public void setOnConnectionListener(final OnConnectionListener listener) {
        this.listener = listener;
        if (listener != null) {
            handler.post(() -> {
                if (BluzDevice.this.listener == listener) {
                    listener.onConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInBluzHeadset.ADDRESS));
                }
            });
        }
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
