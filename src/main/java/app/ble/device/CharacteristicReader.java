/*
 * Starts one characteristic read for a GattTransport. It looks up the transport's opened service
 * and the characteristic, enables notifications, and starts the read. On success it records the
 * pending id and arms the transport's five-second read timeout. On any failure it logs the reason
 * and reports a failed read at once to GattTransport.completeRead.
 */
package app.ble.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.UUID;

public final class CharacteristicReader implements Runnable {
    public final GattTransport transport;
    public final String characteristicUuid;

    @Override
    public final void run() {
        BluetoothGattService service = this.transport.gatt.getService(UUID.fromString(this.transport.serviceUuid));
        String logMessage;
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(this.characteristicUuid));
            if (characteristic != null) {
                this.transport.gatt.setCharacteristicNotification(characteristic, true);
                if (this.transport.gatt.readCharacteristic(characteristic)) {
                    Log.d("SoundIDLibrary", "GattTransport: start reading from \"" + this.characteristicUuid + '"');
                    // The pending id lets readTimeoutTask name and fail this read if no
                    // onCharacteristicRead arrives before the delay runs out.
                    this.transport.pendingReadId = this.characteristicUuid;
                    this.transport.handler.postDelayed(this.transport.readTimeoutTask, 5000L);
                    return;
                }

                logMessage = "GattTransport: failed to read characteristic \"" + this.characteristicUuid + "\" - characteristic read can not be started";
            } else {
                logMessage = "GattTransport: failed to read characteristic \"" + this.characteristicUuid + "\" - characteristic not found";
            }
        } else {
            logMessage = "GattTransport: failed to read characteristic \"" + this.characteristicUuid + "\" - service not open";
        }

        Log.e("SoundIDLibrary", logMessage);
        // A failure reported this way reaches the queued read's callback through completeRead
        // without waiting for the timeout.
        GattTransport.completeRead(this.transport, false, this.characteristicUuid, null);
    }

    public CharacteristicReader(GattTransport transport, String characteristicUuid) {
        this.transport = transport;
        this.characteristicUuid = characteristicUuid;
    }
}
