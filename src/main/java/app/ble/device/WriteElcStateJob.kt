/*
 * Runs writeElcState with enabled and, on BleException, stores the exception's code in error.
 */
package app.ble.device

import kotlin.jvm.internal.Ref

suspend fun BleDeviceManager.writeElcStateJob(enabled: Boolean, error: Ref.ObjectRef<Any?>){
    try {
        writeElcState(enabled)
    } catch (e: BleDeviceManager.BleException){
        error.element = e.code
    }
}
