/*
 * Profiles a model variant whose model code comes from a private companion field instead of a
 * literal, and whose guide screen is model-specific. The setters for type and modelCode discard
 * their argument, so identity stays fixed. App availability follows the application's overseas
 * flag, and the remaining values are constant feature flags.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.ES901GuideActivity
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.EC302OtaClass

/**
 * ES901EQ (ComfoBuds Pro) capability profile.
 */
class Es901EqProfile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.ES901_EQ.type
        set(value) {}

    /**
     * Returns the companion's deviceModel, so every instance of this profile reports the same
     * code.
     */
    override var modelCode: String
        get() = deviceModel
        set(value) {}

    override val displayName: String get() = "Novatone ComfoBuds Pro"

    /**
     * Evaluated on each read, and true only when the application singleton is not marked overseas.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    /**
     * The update class is looked up by name on each access.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EC302OtaClass::class.java.name) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(ES901GuideActivity::class.java.name) as Class<Activity>

    override val supportsAnc: Boolean = true
    override val supportsEqualizer: Boolean = false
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

    companion object {
        /**
         * Shared by all instances. Because the modelCode setter drops its value and nothing shown
         * assigns this field, it keeps its initial value.
         */
        private var deviceModel = "ES901EQ"
    }
}
