/*
 * Reports the fixed identity, region-dependent app availability, screen classes and feature flags
 * of one earbud model through DeviceProfile. Every value except isAppAvailable is constant. That
 * one value is read live from the application singleton, so it can differ between calls if the
 * overseas flag changes.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EH902UdfActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

/**
 * ES603 (ComfoBuds Mini) capability profile.
 */
class Es603Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.ES603.type
        set(value) {}

    override var modelCode: String
        get() = "ES603"
        set(value) {}

    override val displayName: String get() = "Novatone ComfoBuds Mini"

    /**
     * The result is true only while N2Application.instance.isOverseas is false, and it is
     * evaluated anew on each access.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * Resolved by name on every read and returned as Class<Activity>. The update screen class
     * comes from the activity package here.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EH902UdfActivity::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.name) as Class<Activity>

    /**
     * Stored values are set once when the profile is constructed and are never reassigned
     * afterward.
     */
    override val supportsAnc: Boolean = true
    override val supportsEqualizer: Boolean = true
    override val supportsGestures: Boolean = true
    override val supportsMultipoint: Boolean = false
    override val supportsAutoPause: Boolean = true
    override val supportsLdac: Boolean = true
    override val supportsOtaUpdate: Boolean = false
    override val supportsBatteryReport: Boolean = true
    override val supportsInEarDetection: Boolean = false
    override val supportsCustomKeys: Boolean = false
    override val supportsTouchControl: Boolean = true
    override val supportsWearDetection: Boolean = true
    override val supportsLowLatency: Boolean = false
    override val supportsSpatialAudio: Boolean = false
    override val supportsFindEarbud: Boolean = true

    companion object
}
