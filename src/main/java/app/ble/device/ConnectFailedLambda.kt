/*
 * Resumes a pending connect wait with a ConnectionFailed BleException, at most once per shared
 * resumed flag.
 */
package app.ble.device

import app.ble.device.BleDeviceManager.BleException
import com.zalnoria.soundid.sdk.ErrorCode
import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

class ConnectFailedLambda(
    private val resumed: Ref.BooleanRef,
    private val continuation: Continuation<Unit>,
    private val device: BleDeviceInterface
) : () -> Unit {
    override fun invoke() {
        // The flag is set first so that other callbacks sharing it skip their resume, since a
        // Continuation cannot be resumed twice.
        if (!resumed.element) { resumed.element = true; continuation.resumeWithException(BleException(ErrorCode.ConnectionFailed)) }
    }
}
