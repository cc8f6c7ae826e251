/*
 * Describes a model whose code is held in a private companion field and which uses its own guide
 * screen rather than the shared one. The update screen class is shared with the EQ variant's
 * profile. The two profiles differ in type, in model code and in the multipoint flag.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.ES901GuideActivity
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.EC302OtaClass

/**
 * ES901 (ComfoBuds Pro) capability profile.
 */
class Es901Profile : DeviceProfile {

    // Fixed for this model; writes are ignored.
    override var type: Int
        get() = ProductType.ES901.type
        set(value) {}

    /**
     * Reads deviceModel from the companion object, so the value is the same across instances and
     * is unaffected by writes.
     */
    override var modelCode: String
        get() = deviceModel
        set(value) {}

    override val displayName: String get() = "Novatone ComfoBuds Pro"

    /**
     * Recomputed from the global overseas flag each time it is read.
     */
    override val isAppAvailable: Boolean
        get() = !N2Application.instance.isOverseas

    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EC302OtaClass::class.java.name) as Class<Activity>

    /**
     * This guide screen is specific to the model, unlike the shared guide used by most profiles
     * here.
     */
    override val guideActivityClass: Class<Activity>
        get() = Class.forName(ES901GuideActivity::class.java.name) as Class<Activity>

    override val supportsAnc: Boolean = true
    override val supportsEqualizer: Boolean = false
    override val supportsGestures: Boolean = true
    override val supportsMultipoint: Boolean = false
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
         * Shared across instances. The only assignment is this initializer, so modelCode always
         * reports it.
         */
        private var deviceModel = "ES901"
    }
}
