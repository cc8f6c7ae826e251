package app.ble.device

import app.ble.device.BleDeviceManager.ConnectState
import app.ble.device.BleDeviceManager.BleException
import com.zalnoria.soundid.sdk.ErrorCode
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

/**
 * Resumes the pending connection held in [state]: with an
 * [ErrorCode.AcquisitionQueueError] failure if [timedOut] is set and it was not
 * resumed yet, otherwise through [ConnectState.resume].
 */
class ConnectResumeRunnable(
    private val timedOut: Ref.BooleanRef,
    private val state: ConnectState
) : Runnable {

    override fun run() {
        if (timedOut.element) {
            val ex = BleException(ErrorCode.AcquisitionQueueError)
            // Checks resumed first because a continuation may resume only once, and a second
            // resume would throw.
            if (!state.resumed) { state.resumed = true; state.continuation.resumeWithException(ex) }
        } else {
            state.resume()
        }
    }
}
