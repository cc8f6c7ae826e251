/*
 * Gives one earbud model's DeviceProfile values, with constant type and code, an availability flag
 * tied to the app's region setting, update and guide screens resolved by name and fixed feature
 * flags. Nothing here holds state beyond construction-time constants, apart from the live read of
 * the overseas flag.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EH902UdfActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

/**
 * ES903 (Aero) capability profile.
 */
class Es903Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.ES903.type
        set(value) {}

    override var modelCode: String
        get() = "ES903"
        set(value) {}

    override val displayName: String get() = "Novatone Aero"

    /**
     * True only while the application reports itself as not overseas, and re-read on each call.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * Looked up through Class.forName by name every time it is read, then returned as
     * Class<Activity>.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EH902UdfActivity::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.name) as Class<Activity>

    /**
     * Fixed when the object is built and never changed later.
     */
    override val supportsAnc: Boolean = true
    override val supportsEqualizer: Boolean = true
    override val supportsGestures: Boolean = true
    override val supportsMultipoint: Boolean = true
    override val supportsAutoPause: Boolean = true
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
