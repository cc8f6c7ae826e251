/*
 * Logs and forwards the upload percent only after it has risen by at least timing.sampleCount
 * points since the last report.
 */
package app.ble.device

import android.util.Log
import kotlin.jvm.internal.Ref

class UploadProgressLambda(
    private val timing: TimingInfo,
    private val lastPercent: Ref.IntRef,
    private val tag: String,
    private val onProgress: (Int) -> Unit
) : (Number, Number) -> Unit {
    override fun invoke(current: Number, total: Number) {
        // Integer division: 37 of 200 gives 18, and a zero total throws.
        val percent = current.toInt() * 100 / total.toInt()
        if (percent - lastPercent.element >= timing.sampleCount) {
            lastPercent.element = percent
            Log.d("SoundIDLibrary", "BleDeviceManager::$tag uploadProgress - $percent%")
            onProgress(percent)
        }
    }
}
