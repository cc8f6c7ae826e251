package com.draritra.n2.utils;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.ProductType;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.bluetooth.command.BtInstruction;

/**
 * The product checks the dashboard asks by feature, each answered from the model families
 * DeviceUtils knows. True wireless pairs report a battery per bud; headphones and the older
 * neckband models report one.
 */
public class TWSUtils {

    public static boolean isEs303(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEs303(deviceInfo);
    }

    public static boolean isEss3001t(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEss3001t(deviceInfo);
    }

    public static boolean isEs901(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEs901Family(deviceInfo);
    }

    public static boolean isE1022(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEhdModel(deviceInfo);
    }

    public static boolean isE1026(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isProductVariant(deviceInfo);
    }

    /** Two buds: not the legacy N2 headset, a neckband or headphones. */
    public static boolean isTws(ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() != ProductType.N2_PRODUCT.getType()
                && !DeviceUtils.isNeverSupported(deviceInfo) && !DeviceUtils.isHeadsetModel(deviceInfo);
    }

    /** Both buds are connected. */
    public static boolean isInTwsMode() {
        BtInstruction state = BluetoothClientControl.getDeviceState();
        return state.leftBattery > 0 && state.rightBattery > 0;
    }

    /** Noise control needs both buds. */
    public static boolean isReductionSupported() {
        return isInTwsMode();
    }

    public static boolean hasChargingBox(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isStandardEarbud(deviceInfo);
    }

    public static boolean showsBatteryDialog(ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && DeviceUtils.isAnyKnownDevice(deviceInfo);
    }

    /** Headphones report their one battery as the left one. */
    public static boolean reportsLeftBatteryOnly(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isHeadsetModel(deviceInfo);
    }

    /** Neckband models report their one battery as the left one. */
    public static boolean reportsPrimaryBatteryOnly(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isNeverSupported(deviceInfo);
    }

    public static boolean needsBatteryOffset(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEss6001t(deviceInfo);
    }

    /** The models CommandBuilder asks for the battery at start. */
    public static boolean needsBatteryQuery(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isSwitchableDevice(deviceInfo) || DeviceUtils.isSpecialSeries(deviceInfo);
    }

    /** The models CommandBuilder asks for the noise control state at start. */
    public static boolean needsReductionQuery(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isGestureSupported(deviceInfo);
    }

    public static boolean requestsReductionOnConnect(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEss3001Family(deviceInfo);
    }

    /** ES603: strong, middle, wind and adaptive levels in a popup. */
    public static boolean isPopupAncDevice(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEs603Only(deviceInfo);
    }

    /** ES602 family: strong and wind levels only. */
    public static boolean isCompactAncDevice(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEs602Family(deviceInfo);
    }

    public static boolean lacksWnr(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.hasLegacyControls(deviceInfo);
    }

    /** Wind noise is a switch of its own rather than a level. */
    public static boolean usesWnrSwitch(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isSpecialSeries(deviceInfo);
    }

    /** Noise cancelling on or off, with no levels. */
    public static boolean isAncOnly(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isHc306(deviceInfo);
    }

    public static boolean hasAdaptiveReduction(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isMultiModeModel(deviceInfo);
    }

    public static boolean hasAdaptivePassthrough(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEs903(deviceInfo);
    }

    public static boolean usesDefaultPassthrough(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEc305(deviceInfo);
    }

    /** The SoundID models: hearing test, loudness and custom EQ. */
    public static boolean hasLoudness(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.supportsCustomSettings(deviceInfo);
    }

    public static boolean isCustomEqDevice(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.supportsCustomSettings(deviceInfo);
    }

    public static boolean usesPresetEq(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEs901Family(deviceInfo);
    }

    /** EQ presets on ES603, and on ES901 from the EQ firmware (2.0.0) on. */
    public static boolean supportsEq(ScanDeviceInfo deviceInfo, int version) {
        return DeviceUtils.isEs603Only(deviceInfo) || (DeviceUtils.isEs901Family(deviceInfo) && version >= 20000);
    }

    public static boolean hasBtModeSetting(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isMultiModeModel(deviceInfo);
    }

    public static boolean hasHighDefinitionMode(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isEf906(deviceInfo);
    }

    /** Sleep models title their songs for listening. */
    public static boolean showListeningTitle(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isNeverSupported(deviceInfo);
    }

    public static boolean hasUserGuide(ScanDeviceInfo deviceInfo) {
        return deviceInfo != null;
    }

    /** Left and right taps set separately (CommandType *_OPERATION_SETTING). */
    public static boolean usesOperationSetting(ScanDeviceInfo deviceInfo) {
        return DeviceUtils.isHeadsetModel(deviceInfo) || DeviceUtils.isMultiModeModel(deviceInfo);
    }
}
