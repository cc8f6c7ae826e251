/*
 * Resumes a pending connect wait normally, only once, and records the success in the shared
 * connected flag.
 */
package app.ble.device

import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class ConnectSuccessLambda(
    private val resumed: Ref.BooleanRef,
    private val connected: Ref.BooleanRef,
    private val continuation: Continuation<Unit>,
    private val device: BleDeviceInterface
) : () -> Unit {
    override fun invoke() {
        // connected is set before resuming so that ConnectCheckLambda, sharing these refs, can
        // later call its onConnected.
        if (!resumed.element) { resumed.element = true; connected.element = true; continuation.resume(Unit) }
    }
}
