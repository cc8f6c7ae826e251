/*
 * Resumes the held Continuation with Unit whenever it is invoked.
 */
package app.ble.device

import com.zalnoria.soundid.sdk.bluetooth.BleDriverInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ReadDoneLambda(
    private val continuation: Continuation<Unit>,
    private val driver: BleDriverInterface
) : () -> Unit {
    override fun invoke() {
        // Must be invoked at most once, because a Continuation can resume only once.
        continuation.resume(Unit)
    }
}
