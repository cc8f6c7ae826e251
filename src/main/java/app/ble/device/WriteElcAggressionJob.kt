/*
 * Runs writeElcAggression with value and, on BleException, stores the exception's code in error.
 */
package app.ble.device

import kotlin.jvm.internal.Ref

suspend fun BleDeviceManager.writeElcAggressionJob(value: Int, error: Ref.ObjectRef<Any?>){
    try {
        writeElcAggression(value)
    } catch (e: BleDeviceManager.BleException){
        error.element = e.code
    }
}
