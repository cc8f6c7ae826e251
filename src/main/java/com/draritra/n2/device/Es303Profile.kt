/*
 * Describes one earbud model to the rest of the app through the DeviceProfile interface, using
 * fixed identity values, a region check, the screens to open for firmware updates and guidance,
 * and a set of feature flags. Only isAppAvailable can change between reads, because it consults
 * the application singleton.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.ES303TOtaActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

/**
 * ES303 (ComfoBuds 2) capability profile.
 * supportsLowLatency and supportsSpatialAudio keep the interface defaults.
 */
class Es303Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.ES303.type
        set(value) {}

    override var modelCode: String
        get() = "ES303"
        set(value) {}

    override val displayName: String get() = "Novatone ComfoBuds 2"

    /**
     * Recomputed on every read, so it tracks the current overseas flag and needs
     * N2Application.instance to exist before it is read.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * Class.forName looks the class up by its own name on each read, and the result is returned
     * typed as Class<Activity>.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(ES303TOtaActivity::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.name) as Class<Activity>

    override val supportsAnc: Boolean = true
    override val supportsEqualizer: Boolean = true
    override val supportsGestures: Boolean = true
    override val supportsMultipoint: Boolean = true
    override val supportsAutoPause: Boolean = true
    override val supportsLdac: Boolean = false
    override val supportsOtaUpdate: Boolean = true
    override val supportsBatteryReport: Boolean = false
    override val supportsInEarDetection: Boolean = true
    override val supportsCustomKeys: Boolean = false
    override val supportsTouchControl: Boolean = true
    override val supportsWearDetection: Boolean = false
    override val supportsFindEarbud: Boolean = true

    companion object
}
