/*
 * Describes one headset model through DeviceProfile. Its model code and display name are kept in
 * the companion, where neoDisplayName exposes the name without needing an instance. Firmware
 * update opens BekenOtaActivity and the guide opens GuideForGifActivity. Feature flags F, G, H, L,
 * N, P and U are true and the rest are false. isRestricted negates the application's isOverseas
 * flag on each read, and both value callbacks do nothing.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.BekenOtaActivity

class Eo007Device : DeviceProfile {

    /**
     * Both strings are private var values shared by all instances, and nothing shown reassigns
     * them.
     */
    companion object {
        private var modelCode = "EO007"
        private var displayName = "Nordtone Neo"
        val neoDisplayName get() = displayName
    }

    override val type: Int get() = ProductType.EO007.type

    /**
     * This goes through neoDisplayName because an unqualified displayName here would resolve to
     * this property itself and recurse.
     */
    override val displayName: String get() = neoDisplayName

    /**
     * Companion is named explicitly for the same reason: a plain modelCode here would mean this
     * instance property.
     */
    override val modelCode: String get() = Companion.modelCode

    /**
     * This is evaluated on every access, so it follows later changes to isOverseas.
     */
    override val isRestricted: Boolean get() = !N2Application.getInstance().isOverseas

    override val otaActivityClass: Class<Activity>
        get() = Class.forName(BekenOtaActivity::class.java.getName()) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.getName()) as Class<Activity>

    override fun onIntValue(value: Int) = Unit

    override fun onStringValue(value: String) = Unit

    /**
     * The flags are constants shared by every instance of this profile.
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
        return false
    }

    override fun hasFeatureJ(): Boolean {
        return  false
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
}
