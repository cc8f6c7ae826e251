/*
 * Describes one headset model through DeviceProfile using single-expression members. Type, display
 * name and model code are fixed, firmware update opens EH902UdfActivity and the guide opens
 * GuideForGifActivity. Feature flags F, G, H, I, L, P and U are true, and the rest are false.
 * isRestricted is the negation of the application's isOverseas flag, read on each call. Both value
 * callbacks discard their input.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EH902UdfActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

class Ef606Device : DeviceProfile {

    override val type: Int get() = ProductType.EF606.type

    override val displayName: String get() = "Nordtone Fit SE"

    override val modelCode: String get() = "EF606"

    /**
     * Evaluated on every access, so it tracks isOverseas rather than the value it had when the
     * profile was built.
     */
    override val isRestricted: Boolean get() = !N2Application.getInstance().isOverseas

    /**
     * The class is found by its own name and cast without run-time checking of the type argument.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EH902UdfActivity::class.java.getName()) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.getName()) as Class<Activity>

    override fun onIntValue(value: Int) = Unit

    override fun onStringValue(value: String) = Unit

    /**
     * Each feature answer is a constant, so it is the same for every instance and every call.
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
        return false
    }

    override fun hasFeatureK(): Boolean {
        return  false
    }

    override fun hasFeatureL(): Boolean {
        return  true
    }

    override fun hasFeatureM(): Boolean {
        return  false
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
