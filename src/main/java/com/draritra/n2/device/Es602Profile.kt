/*
 * Supplies the DeviceProfile values for one earbud model, with constant identity codes, an update
 * screen taken from the fota package, a shared guide screen and fixed feature flags. Callers read
 * the flags to decide which features to offer, while availability of the app depends on the region
 * setting held by the application singleton.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.ES602OtaClass

/**
 * ES602 (ColorBuds 2) capability profile.
 */
class Es602Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.ES602.type
        set(value) {}

    override var modelCode: String
        get() = "ES602"
        set(value) {}

    override val displayName: String get() = "Novatone ColorBuds 2"

    /**
     * Negates the application's overseas flag each time, so it is false whenever that flag is
     * true.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * The update screen class is resolved by name through Class.forName on every access.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(ES602OtaClass::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.name) as Class<Activity>

    override val supportsAnc: Boolean = true
    override val supportsEqualizer: Boolean = true
    override val supportsGestures: Boolean = true
    override val supportsMultipoint: Boolean = false
    override val supportsAutoPause: Boolean = true
    override val supportsLdac: Boolean = false
    override val supportsOtaUpdate: Boolean = true
    override val supportsBatteryReport: Boolean = true
    override val supportsInEarDetection: Boolean = false
    override val supportsCustomKeys: Boolean = false
    override val supportsTouchControl: Boolean = true
    override val supportsWearDetection: Boolean = true
    /**
     * Both flags are set to false explicitly here instead of relying on the interface defaults.
     */
    override val supportsLowLatency: Boolean = false
    override val supportsSpatialAudio: Boolean = false
    override val supportsFindEarbud: Boolean = true

    companion object
}
