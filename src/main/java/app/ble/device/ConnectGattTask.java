/*
 * Opens a connection to a BleDevice. It tries RFCOMM with three service UUIDs in turn, and only if
 * every attempt fails does it fall back to GATT over LE. For GATT it installs a fresh callback
 * multiplexer holding the device's own gattCallback and stores the handle on the device. A failure
 * at either GATT step is reported through connectionFailedCallback, while success only logs.
 */
package app.ble.device;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.zalnoria.soundid.sdk.bluetooth.BluetoothGattCallbackMultiplexer;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectGattTask implements Runnable {
   public final BleDevice device;

   @Override
   public final void run() {
      // The && chain short-circuits, so the first UUID that connects ends the attempts and skips
      // GATT entirely.
      if(!BleDevice.connectRfcomm(this.device, "2715f000-53bc-4977-bd0e-34971b40db7b") && !BleDevice.connectRfcomm(this.device, "00001107-d102-11e1-9b23-00025b00a5a5") && !BleDevice.connectRfcomm(this.device, "00001101-0000-1000-8000-00805f9b34fb")) {
         this.device.gattCallbacks = new BluetoothGattCallbackMultiplexer();
         BluetoothGattCallbackMultiplexer gattCallbacks = this.device.gattCallbacks;
         if(gattCallbacks == null) {
            Intrinsics.throwNpe();
         }

         gattCallbacks.addCallback(this.device.gattCallback);
         // 2 = BluetoothDevice.TRANSPORT_LE
         this.device.gatt = this.device.device.connectGatt(this.device.context, false, this.device.gattCallbacks, 2);
         BluetoothGatt gatt = this.device.gatt;
         if(gatt == null) {
            Log.e("SoundIDLibrary", "BleDevice: failed to get GATT connection");
            this.device.connectionFailedCallback.invoke();
            return;
         }

         if(!gatt.connect()) {
            Log.e("SoundIDLibrary", "BleDevice: failed to open GATT connection");
            this.device.connectionFailedCallback.invoke();
            return;
         }

         Log.d("SoundIDLibrary", "BleDevice: GATT connection opened");
      }

   }

   public ConnectGattTask(BleDevice device) {
      this.device = device;
   }
}
