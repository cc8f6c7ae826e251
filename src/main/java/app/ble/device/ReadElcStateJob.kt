/*
 * Runs readElcState and stores its value in result, or on BleException stores its code in error.
 */
package app.ble.device

import kotlin.jvm.internal.Ref

suspend fun BleDeviceManager.readElcStateJob(result: Ref.BooleanRef, error: Ref.ObjectRef<Any?>){
    try {
        result.element = readElcState()
    } catch (e: BleDeviceManager.BleException){
        error.element = e.code
    }
}
