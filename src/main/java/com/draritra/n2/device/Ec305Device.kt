/*
 * Describes one headset model through DeviceProfile, with fixed type, display name and model code.
 * Firmware update opens EH902UdfActivity and the guide opens GuideForGifActivity. Its feature
 * flags match Ec302Device exactly: K, O, Q, S and T are false and the rest are true. isRestricted
 * is recomputed from the application's isOverseas flag on every read, and both value callbacks
 * ignore their input.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EH902UdfActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

class Ec305Device : DeviceProfile {

    override val type: Int
        get() = ProductType.EC305.type

    override val displayName: String
        get() = "Nordtone PistonBuds PRO"

    override val modelCode: String
        get() = "EC305"

    override val isRestricted: Boolean
        get() {
            val application = N2Application.getInstance()
            // No value is cached, so a change to isOverseas shows up on the next read.
            return !application.isOverseas
        }

    /**
     * The cast to Class<Activity> is unchecked, so the type argument is not verified at run time.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EH902UdfActivity::class.java.getName()) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.getName()) as Class<Activity>

    override fun onIntValue(value: Int) {

    }

    override fun onStringValue(value: String) {

    }


    /**
     * Differences between models lie only in these constant returns, so changing one alters what
     * this model reports for that feature.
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
        return  false
    }

    override fun hasFeatureL(): Boolean {
        return  true
    }

    override fun hasFeatureM(): Boolean {
        return  true
    }

    override fun hasFeatureN(): Boolean {
        return  true
    }

    override fun hasFeatureO(): Boolean {
        return  false
    }

    override fun hasFeatureP(): Boolean {
        return  true
    }

    override fun hasFeatureQ(): Boolean {
        return  false
    }

    override fun hasFeatureS(): Boolean {
        return  false
    }
    override fun hasFeatureT(): Boolean {
        return  false
    }

    override fun hasFeatureU(): Boolean {
        return  true
    }

    companion object
}
