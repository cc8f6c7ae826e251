/*
 * Provides one model's DeviceProfile entry, with constant type and model code, a region-gated app
 * flag, an update screen from the fota package and the shared guide screen. Unlike the other
 * profiles in this package, it turns off ANC, gestures and auto-pause while keeping multipoint and
 * in-ear detection.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.ES605OtaClass

/**
 * ES605 (QuietLace) capability profile.
 */
class Es605Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.ES605.type
        set(value) {}

    override var modelCode: String
        get() = "ES605"
        set(value) {}

    override val displayName: String get() = "Novatone QuietLace"

    /**
     * Returns the inverse of the global overseas flag, read fresh on each access.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * Each read performs a Class.forName lookup of the update class by its name.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(ES605OtaClass::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.name) as Class<Activity>

    /**
     * These flags are fixed at construction, so callers can read them repeatedly without side
     * effects.
     */
    override val supportsAnc: Boolean = false
    override val supportsEqualizer: Boolean = true
    override val supportsGestures: Boolean = false
    override val supportsMultipoint: Boolean = true
    override val supportsAutoPause: Boolean = false
    override val supportsLdac: Boolean = false
    override val supportsOtaUpdate: Boolean = true
    override val supportsBatteryReport: Boolean = true
    override val supportsInEarDetection: Boolean = true
    override val supportsCustomKeys: Boolean = false
    override val supportsTouchControl: Boolean = true
    override val supportsWearDetection: Boolean = false
    override val supportsLowLatency: Boolean = false
    override val supportsSpatialAudio: Boolean = false
    override val supportsFindEarbud: Boolean = true

    companion object
}
