/*
 * Describes one headset model to the app through DeviceProfile. It supplies the product type,
 * display name, model code, the activity classes for firmware update and for the guide, and a set
 * of yes-or-no feature flags. Every member returns a fixed answer except isRestricted, which reads
 * the application's isOverseas flag on each call. Both value callbacks do nothing for this model.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.EC302OtaClass

class Ec302Device : DeviceProfile {

    override val type: Int
        get() = ProductType.EC302.type

    override val displayName: String
        get() = "Nordtone PistonBuds Pro"

    /**
     * Reads the private companion variable, which all instances share; nothing shown assigns it
     * after its initial value.
     */
    override val modelCode: String
        get() = modelName

    companion object {
        private var modelName = "EC302"
    }

    override val isRestricted: Boolean
        get() {
            val application = N2Application.getInstance()
            // This is computed on each read, not cached, so it follows any change to isOverseas.
            return !application.isOverseas
        }

    /**
     * The class is looked up by its own name, and the cast does not check the type argument at run
     * time.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EC302OtaClass::class.java.getName()) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.getName()) as Class<Activity>

    override fun onIntValue(value: Int) {

    }

    override fun onStringValue(value: String) {

    }


    /**
     * Each flag is a constant; K, O, Q, S and T are false and the rest are true.
     */
    override fun hasFeatureF(): Boolean {
        return true
    }

    override fun hasFeatureG(): Boolean {
        return true
    }

    override fun hasFeatureH(): Boolean {
        return true
    }
    override fun hasFeatureI(): Boolean {
        return true
    }

    override fun hasFeatureJ(): Boolean {
        return true
    }

    override fun hasFeatureK(): Boolean {
        return false
    }

    override fun hasFeatureL(): Boolean {
        return true
    }

    override fun hasFeatureM(): Boolean {
        return true
    }

    override fun hasFeatureN(): Boolean {
        return true
    }

    override fun hasFeatureO(): Boolean {
        return false
    }

    override fun hasFeatureP(): Boolean {
        return true
    }

    override fun hasFeatureQ(): Boolean {
        return false
    }

    override fun hasFeatureS(): Boolean {
        return  false
    }

    override fun hasFeatureT(): Boolean {
        return  false
    }

    override fun hasFeatureU(): Boolean {
        return true
    }
}
