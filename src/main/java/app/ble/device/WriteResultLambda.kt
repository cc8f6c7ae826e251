/*
 * Resumes a waiting write coroutine with Unit on success or with a WriteFailed BleException on
 * failure, ignoring the returned bytes.
 */
package app.ble.device

import app.ble.device.BleDeviceManager.BleException
import com.zalnoria.soundid.sdk.ErrorCode
import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import kotlin.coroutines.Continuation

class WriteResultLambda(
    private val continuation: Continuation<Unit>,
    private val device: BleDeviceInterface
) : (Boolean, ByteArray?) -> Unit {
    override fun invoke(success: Boolean, data: ByteArray?) {
        // Invoke only once, because a second resume throws.
        continuation.resumeWith(if (success) Result.success(Unit) else Result.failure(BleException(ErrorCode.WriteFailed)))
    }
}
