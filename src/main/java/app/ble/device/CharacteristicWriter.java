/*
 * Starts one characteristic write for a GattTransport with the given bytes. The bytes may be an
 * empty array, as in the final write of a chunked transfer. It finds the opened service and the
 * characteristic, sets the value and starts an acknowledged write. On success it records the
 * pending id and arms the five-second write timeout. Otherwise it logs why and reports a failed
 * write to GattTransport.completeWrite.
 */
package app.ble.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.UUID;

public final class CharacteristicWriter implements Runnable {
    public final GattTransport transport;
    public final String characteristicUuid;
    public final byte[] data;

    @Override
    public final void run() {
        BluetoothGattService service = this.transport.gatt.getService(UUID.fromString(this.transport.serviceUuid));
        String logMessage;
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(this.characteristicUuid));
            if (characteristic != null) {
                characteristic.setValue(this.data);
                // Write type 2 is WRITE_TYPE_DEFAULT, a write the peripheral acknowledges, which
                // is what produces the onCharacteristicWrite callback that completes the request.
                characteristic.setWriteType(2);
                if (this.transport.gatt.writeCharacteristic(characteristic)) {
                    Log.d("SoundIDLibrary", "GattTransport: start writing " + this.data.length + " bytes to \"" + this.characteristicUuid + '"');
                    // Recorded so that writeTimeoutTask can name and fail this write if no
                    // response arrives.
                    this.transport.pendingWriteId = this.characteristicUuid;
                    this.transport.handler.postDelayed(this.transport.writeTimeoutTask, 5000L);
                    return;
                }

                logMessage = "GattTransport: failed to write characteristic \"" + this.characteristicUuid + "\" - characteristic write can not be started";
            } else {
                logMessage = "GattTransport: failed to write characteristic \"" + this.characteristicUuid + "\" - characteristic not found";
            }
        } else {
            logMessage = "GattTransport: failed to write characteristic \"" + this.characteristicUuid + "\" - service not open";
        }

        Log.e("SoundIDLibrary", logMessage);
        // A write that cannot start still completes the queued request, with failure, instead of
        // waiting for the timeout.
        GattTransport.completeWrite(this.transport, false, this.characteristicUuid, null);
    }

    public CharacteristicWriter(GattTransport transport, String characteristicUuid, byte[] data) {
        this.transport = transport;
        this.characteristicUuid = characteristicUuid;
        this.data = data;
    }
}
