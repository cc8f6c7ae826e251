/*
 * Describes one headset model through DeviceProfile. Type, display name and model code are fixed,
 * firmware update opens EH902UdfActivity and the guide opens GuideForGifActivity. Among the
 * feature flags, K, N, O, S and T are false and the rest are true; this is the only model shown
 * with Q true. isRestricted negates the application's isOverseas flag on each read, and the value
 * callbacks ignore their input.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EH902UdfActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

class Eh902Device : DeviceProfile {

    override val type: Int get() = ProductType.EH902.type

    override val displayName: String get() = "Nordtone EVO"

    override val modelCode: String get() = "EH902"

    /**
     * This is recomputed on each access, so it changes whenever isOverseas does.
     */
    override val isRestricted: Boolean get() = !N2Application.getInstance().isOverseas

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
        return  false
    }

    override fun hasFeatureO(): Boolean {
        return  false
    }

    override fun hasFeatureP(): Boolean {
        return  true
    }

    /**
     * Returning true here sets this model apart from every other profile in this group, all of
     * which return false.
     */
    override fun hasFeatureQ(): Boolean {
        return  true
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

    /**
     * The lookup uses the class's own name, and the cast does not check the type argument at run
     * time.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EH902UdfActivity::class.java.getName()) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.getName()) as Class<Activity>

    override fun onIntValue(value: Int) = Unit

    override fun onStringValue(value: String) = Unit

    companion object
}
