/*
 * Maps one headphone model onto DeviceProfile through constant identity values, a region-gated
 * availability flag, update and guide screen classes and a fixed set of feature flags. The flags
 * turn off ANC, gestures and auto-pause, and they keep multipoint, OTA updates and battery
 * reporting.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EH902UdfActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

/**
 * HC306 (SonoFlow SE) capability profile.
 */
class Hc306Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.HC306.type
        set(value) {}

    override var modelCode: String
        get() = "HC306"
        set(value) {}

    override val displayName: String get() = "Novatone SonoFlow SE"

    /**
     * Inverts N2Application.instance.isOverseas on each access, so the singleton must already be
     * initialised.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * Resolved by name through Class.forName on every read.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EH902UdfActivity::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.name) as Class<Activity>

    /**
     * Stored flags assigned once at construction, read by callers to decide which features apply.
     */
    override val supportsAnc: Boolean = false
    override val supportsEqualizer: Boolean = true
    override val supportsGestures: Boolean = false
    override val supportsMultipoint: Boolean = true
    override val supportsAutoPause: Boolean = false
    override val supportsLdac: Boolean = false
    override val supportsOtaUpdate: Boolean = true
    override val supportsBatteryReport: Boolean = true
    override val supportsInEarDetection: Boolean = false
    override val supportsCustomKeys: Boolean = false
    override val supportsTouchControl: Boolean = true
    override val supportsWearDetection: Boolean = false
    override val supportsLowLatency: Boolean = false
    override val supportsSpatialAudio: Boolean = false
    override val supportsFindEarbud: Boolean = true

    companion object
}
