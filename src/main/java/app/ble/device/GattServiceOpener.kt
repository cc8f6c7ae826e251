/*
 * Looks up one fixed GATT service on the device's connection. If the service is present, it
 * records the service, builds a GattTransport, registers it for GATT callbacks and schedules
 * transportStartCheck 500 ms later. Otherwise it resets the device and reports the connection as
 * failed.
 */
package app.ble.device

import android.util.Log
import java.util.UUID

internal class GattServiceOpener(private val device: BleDevice): Runnable {
    override fun run() {
        if (device.gatt?.getService(UUID.fromString("2715f000-53bc-4977-bd0e-34971b40db7b")) != null) {
            Log.d("SoundIDLibrary", "BleDevice: service \"2715f000-53bc-4977-bd0e-34971b40db7b\" opened")
            device.openedServiceUuid = "2715f000-53bc-4977-bd0e-34971b40db7b"

            device.transport = GattTransport(device.handler, device.gatt!!, device.openedServiceUuid!!)
            device.gattCallbacks?.addCallback(device.transport as GattTransport)
            device.handler.postDelayed(device.transportStartCheck, 500)
        } else {
            Log.e("SoundIDLibrary", "BleDevice: can not open service \"2715f000-53bc-4977-bd0e-34971b40db7b\"")
            // Read before resetState so the callback invoked is the one set before the reset.
            val callback = device.connectionFailedCallback
            device.resetState()
            // Drops pending work on the device handler, such as a scheduled transportStartCheck,
            // before reporting failure.
            device.handler.removeCallbacksAndMessages(null)
            callback()
        }

    }

}
