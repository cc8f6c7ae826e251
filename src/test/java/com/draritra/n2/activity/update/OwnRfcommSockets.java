package com.draritra.n2.activity.update;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

/**
 * Robolectric hands every device the same RFCOMM socket (one static socket for the process): here each device
 * has its own, so the buds' links and the headset's own link are apart, as on a phone.
 */
@Implements(BluetoothDevice.class)
public class OwnRfcommSockets extends ShadowBluetoothDevice {
    private BluetoothSocket socket;

    @Implementation
    @Override
    protected synchronized BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        if (socket == null) {
            socket = Shadow.newInstanceOf(BluetoothSocket.class);
        }
        return socket;
    }
}
