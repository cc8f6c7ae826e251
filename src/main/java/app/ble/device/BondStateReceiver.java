/*
 * Handles bond-state broadcasts for one BleDevice and acts once the bond either succeeds or fails.
 * On success it unregisters itself and posts a ConnectGattTask to the device's handler. On failure
 * it unregisters, marks the device disconnected, resets it and invokes its connection-failed
 * callback.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BondStateReceiver extends BroadcastReceiver {
    public final BleDevice device;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String address;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Broadcasts for other devices fail the address check below. A missing device extra or a
        // null address is replaced by an empty string before the comparison.
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (bluetoothDevice == null || (address = bluetoothDevice.getAddress()) == null) {
            address = "";
        }
        if (Intrinsics.areEqual(address, this.device.device.getAddress())) {
            // A missing extra defaults to BOND_NONE and counts as failure. Other states, such as
            // bonding, are ignored.
            int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.BOND_NONE);
            if (bondState == BluetoothDevice.BOND_BONDED) {
                Log.d("SoundIDLibrary", "BleDevice: bond created");
                BleDevice bleDevice = this.device;
                // Unregistering first keeps later bond broadcasts from reaching this receiver, so
                // they cannot start a second connection attempt from here.
                bleDevice.context.unregisterReceiver(this);
                synchronized (bleDevice) {
                    bleDevice.handler.post(new ConnectGattTask(bleDevice));
                }
                // Aborting an ordered broadcast keeps lower-priority receivers from seeing this
                // bond change. The check skips the abort for broadcasts that are not ordered.
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
            } else if (bondState == BluetoothDevice.BOND_NONE) {
                Log.e("SoundIDLibrary", "BleDevice: bond not created");
                BleDevice bleDevice = this.device;
                bleDevice.context.unregisterReceiver(this);
                bleDevice.connected = false;
                // The callback is read before resetState and invoked only at the end, after the
                // receiver is unregistered and the device reset.
                Function0<Unit> connectionFailedCallback = bleDevice.connectionFailedCallback;
                bleDevice.resetState();
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
                connectionFailedCallback.invoke();
            }
        }
    }

    public BondStateReceiver(BleDevice bleDevice) {
        this.device = bleDevice;
    }
}
