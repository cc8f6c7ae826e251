/*
 * Turns a (success, data) read callback into a coroutine result: the bytes on success, or a
 * ReadFailed BleException otherwise.
 */
package app.ble.device

import app.ble.device.BleDeviceManager.BleException
import com.zalnoria.soundid.sdk.ErrorCode
import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import kotlin.coroutines.Continuation

class ReadResultLambda(
    private val continuation: Continuation<ByteArray>,
    private val device: BleDeviceInterface
) : (Boolean, ByteArray?) -> Unit {
    override fun invoke(success: Boolean, data: ByteArray?) {
        // On success data must be non-null, or !! throws instead of resuming.
        continuation.resumeWith(if (success) Result.success(data!!) else Result.failure(BleException(ErrorCode.ReadFailed)))
    }
}
