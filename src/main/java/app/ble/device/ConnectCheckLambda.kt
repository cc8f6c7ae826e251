package app.ble.device

import app.ble.device.BleDeviceManager.BleException
import com.zalnoria.soundid.sdk.ErrorCode
import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

/**
 * If not yet resumed, marks resumed and resumes with a connection failure.
 * Otherwise, if the device connected and this was not handled yet, calls [onConnected] once.
 */
class ConnectCheckLambda(
    private val resumed: Ref.BooleanRef,
    private val connected: Ref.BooleanRef,
    private val handled: Ref.BooleanRef,
    private val continuation: Continuation<Unit>,
    private val device: BleDeviceInterface,
    private val onConnected: (BleDeviceInterface) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Still unresumed here means neither success nor failure fired first, so this is reported
        // as a connection failure.
        if (!resumed.element) {
            resumed.element = true
            continuation.resumeWithException(BleException(ErrorCode.ConnectionFailed))
        } else if (connected.element && !handled.element) {
            handled.element = true
            onConnected(device)
        }
    }
}
