/*
 * Describes one headset model through DeviceProfile. Type, display name and model code are fixed,
 * firmware update opens EF906OtaActivity and the guide opens GuideForGifActivity. Among the
 * feature flags, K, M, O, Q, S and T are false and the rest are true. isRestricted negates the
 * application's isOverseas flag each time it is read, and the two value callbacks do nothing.
 */
package com.draritra.n2.device

import android.app.Activity
import com.draritra.n2.activity.EF906OtaActivity
import com.draritra.n2.activity.GuideForGifActivity
import com.draritra.n2.application.N2Application

class Ef906Device : DeviceProfile {

    override val type: Int get() = ProductType.EF906.type

    override val displayName: String get() = "Nordtone Fit"

    override val modelCode: String get() = "EF906"

    /**
     * Nothing is cached, so the answer follows isOverseas at the moment of each read.
     */
    override val isRestricted: Boolean get() = !N2Application.getInstance().isOverseas

    /**
     * Unlike most models here, firmware update for this one opens its own activity class, and the
     * cast is unchecked.
     */
    override val otaActivityClass: Class<Activity>
        get() = Class.forName(EF906OtaActivity::class.java.getName()) as Class<Activity>

    override val guideActivityClass: Class<Activity>
        get() = Class.forName(GuideForGifActivity::class.java.getName()) as Class<Activity>

    override fun onIntValue(value: Int) = Unit

    override fun onStringValue(value: String) = Unit

    /**
     * The flags are constants, so this model's capabilities differ from others only through these
     * returns.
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

    companion object
}
