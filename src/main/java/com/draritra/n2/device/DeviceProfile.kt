package com.draritra.n2.device

import android.app.Activity

/**
 * What the app knows about one headset model. The model profiles (the *Device and *Profile
 * classes, built by DeviceFactory) give a ProductType code in [type]; DeviceConfig is the plain
 * profile for a name no profile matches: its type stays 0, it takes its device type and name from
 * the server's message, and it is not resolved, so callers fall back to their per-type rules.
 */
interface DeviceProfile {

    val type: Int get() = 0

    val displayName: String get() = ""

    val modelCode: String get() = ""

    val isRestricted: Boolean get() = false

    val isAppAvailable: Boolean get() = !isRestricted

    val otaActivityClass: Class<Activity>

    val guideActivityClass: Class<Activity>

    val supportsAnc: Boolean get() = false
    val supportsEqualizer: Boolean get() = false
    val supportsGestures: Boolean get() = false
    val supportsMultipoint: Boolean get() = false
    val supportsAutoPause: Boolean get() = false
    val supportsLdac: Boolean get() = false
    val supportsOtaUpdate: Boolean get() = false
    val supportsBatteryReport: Boolean get() = false
    val supportsInEarDetection: Boolean get() = false
    val supportsCustomKeys: Boolean get() = false
    val supportsTouchControl: Boolean get() = false
    val supportsWearDetection: Boolean get() = false
    val supportsFindEarbud: Boolean get() = false
    val supportsLowLatency: Boolean get() = false
    val supportsSpatialAudio: Boolean get() = false
    val supportsSideTone: Boolean get() = false
    val supportsDualDevice: Boolean get() = false

    /** A model profile: it names the model, so its own OTA and guide screens apply. */
    fun isResolved(): Boolean = type != 0

    fun isValid(): Boolean = isResolved()

    fun isCustomDevice(): Boolean = isResolved()

    /**
     * Whether the per-feature answers below come from the profile; until they are configured the
     * callers' per-type rules decide.
     */
    fun hasConfig(): Boolean = false

    fun isAvailable(): Boolean = isAppAvailable

    fun getDeviceType(): Int = type

    fun setDeviceType(deviceType: Int) {}

    fun getProductType(): Int = getDeviceType()

    fun getDeviceName(): String? = displayName

    fun setDeviceName(deviceName: String?) {}

    fun getName(): String? = getDeviceName()

    fun getDeviceModel(): String? = modelCode

    fun hasModel(): Boolean = !getDeviceModel().isNullOrEmpty()

    /** Without a profile answer, ES602 and EH902 require authentication. */
    fun isAuthenticationRequired(): Boolean =
        getProductType() == ProductType.ES602.type || getProductType() == ProductType.EH902.type

    fun isExtended(): Boolean = false
    fun isDirectConnect(): Boolean = false
    fun isPairable(): Boolean = false
    fun isChinaOnly(): Boolean = false
    fun isDualMode(): Boolean = false
    fun isCustomSettingSupported(): Boolean = false
    fun isAutoConnect(): Boolean = false
    fun isConnected(): Boolean = false
    fun isBonded(): Boolean = false
    fun isSyncEnabled(): Boolean = false
    fun isNotifyEnabled(): Boolean = false
    fun isVibrate(): Boolean = false
    fun isSilent(): Boolean = false
    fun isDarkMode(): Boolean = false
    fun isMetric(): Boolean = false
    fun isWifiEnabled(): Boolean = false
    fun isLocationRequired(): Boolean = false
    fun isBleSupported(): Boolean = false
    fun isEqSupported(): Boolean = false
    fun isAncSupported(): Boolean = false
    fun isGestureSupported(): Boolean = false

    fun onIntValue(value: Int) {}
    fun onStringValue(value: String) {}

    fun hasFeatureF(): Boolean = false
    fun hasFeatureG(): Boolean = false
    fun hasFeatureH(): Boolean = false
    fun hasFeatureI(): Boolean = false
    fun hasFeatureJ(): Boolean = false
    fun hasFeatureK(): Boolean = false
    fun hasFeatureL(): Boolean = false
    fun hasFeatureM(): Boolean = false
    fun hasFeatureN(): Boolean = false
    fun hasFeatureO(): Boolean = false
    fun hasFeatureP(): Boolean = false
    fun hasFeatureQ(): Boolean = false
    fun hasFeatureS(): Boolean = false
    fun hasFeatureT(): Boolean = false
    fun hasFeatureU(): Boolean = false
}
