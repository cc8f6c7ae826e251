/*
 * Exposes one headphone model's DeviceProfile data, with fixed type and model code, app
 * availability tied to the overseas flag, update and guide screen classes and constant capability
 * flags. Its flag values match the HC306 profile in this package, and only its identity values and
 * display name differ.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EH902UdfActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

/**
 * HC905 (SonoFlow) capability profile.
 */
class Hc905Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.HC905.type
        set(value) {}

    override var modelCode: String
        get() = "HC905"
        set(value) {}

    override val displayName: String get() = "Novatone SonoFlow"

    /**
     * Read from the application singleton on every access, and true only while it is not overseas.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * Each access looks the update class up by name with Class.forName.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EH902UdfActivity::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.name) as Class<Activity>

    /**
     * Constant for the life of the object, since they are vals set at construction.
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
