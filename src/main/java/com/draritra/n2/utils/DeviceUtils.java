/*
 * Static checks that decide which headset features and screens the app offers, plus helpers for
 * the overlay permission and for opening system settings. Most predicates compare the
 * ScanDeviceInfo product type id against ProductType constants through small null-safe isXxx
 * helpers, and composite checks are built by OR-ing or excluding those helpers. Where a
 * DeviceProfile with config is attached, the profile flag decides and the hard-coded type lists
 * serve only as a fallback. Several checks read shared global state instead of their argument: the
 * N2Application singleton's device info and overseas flag, BluetoothClientControl's device state
 * for batteries and firmware version, and SharedPrefs switches.
 */
package com.draritra.n2.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.device.DeviceProfile;
import com.draritra.n2.device.Eo007Device;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.control.LogHelper;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.bluetooth.command.BtInstruction;
import com.priderio.common.SharedPrefs;

public class DeviceUtils {
    /**
     * Below API 23 the method returns true without checking, since Settings.canDrawOverlays only
     * exists from that level. On the brand compared next, the answer comes from
     * getVivoFloatWindowMode instead of canDrawOverlays, and only a mode of 0 counts as granted,
     * so the fallback value 1 from getPermissionManagerMode means not granted. Both paths use the
     * application context from N2Application.
     */
    public static boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getBrand().equalsIgnoreCase("VIVO")) {
                return (getVivoFloatWindowMode(N2Application.getInstance()) == 0);
            }
            return Settings.canDrawOverlays(N2Application.getInstance());
        }
        return true;
    }

    /**
     * Build.BRAND is returned unchanged; callers compare it without regard to case.
     */
    public static String getBrand() {
        return Build.BRAND;
    }
    /**
     * 跳转到系统应用管理界面
     */

    public static void openAppSettings() {
        // The two brands matched here get the top-level settings screen, and every other brand
        // gets the application list. The brand is lowercased before each comparison, so its case
        // does not matter.
        if (getBrand().toLowerCase().equals("huawei") || getBrand().toLowerCase().equals("honor")) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than from an Activity; without it the platform refuses
            // the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            N2Application.getInstance().startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            N2Application.getInstance().startActivity(intent);
        }
    }

    // Reads the floating window mode from the vivo secure provider, falling back to the
    // vivo permission manager; 0 means the app may draw overlays.
    public static int getVivoFloatWindowMode(Context context) {
        // Both the package name and the content resolver come from the context, so a null context
        // is rejected before any query runs.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        String pkg = context.getPackageName();
        final String URI_SETTING_LEVEL = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp";
        final String COLUMN = "currentlmode";
        Uri uri = Uri.parse(URI_SETTING_LEVEL);
        String selection = "pkgname = ?";
        String sortOrder = null;
        String[] selectionArgs = new String[]{pkg};
        ContentResolver cr = context.getContentResolver();
        // Rows are filtered to this app's package name. ContentResolver.query returns null when no
        // provider answers the URI; that case, like an empty result, falls back to
        // getPermissionManagerMode.
        Cursor cursor = cr.query(uri, null, selection, selectionArgs, sortOrder);
        if (null != cursor) {
            cursor.getColumnNames();

            // Only the first matching row is read, and the cursor is closed on both branches
            // before the method returns.
            if (cursor.moveToFirst()) {
                int mresult = cursor.getInt(cursor.getColumnIndex(COLUMN));
                cursor.close();
                return mresult;
            } else {
                cursor.close();
                return getPermissionManagerMode(context);
            }
        } else {
            return getPermissionManagerMode(context);
        }
    }

    /**
     * Runs the same package-filtered query as getVivoFloatWindowMode against a second provider and
     * column. It returns the first row's value, or 1 when there is no provider or no row, and
     * hasOverlayPermission reads 1 as not granted.
     */
    private static int getPermissionManagerMode(Context context) {
        String pkg = context.getPackageName();
        final String URI_SETTING_LEVEL = "content://com.vivo.permissionmanager.provider.permission/float_window_apps";
        final String COLUMN = "currentmode";
        Uri uri = Uri.parse(URI_SETTING_LEVEL);
        String selection = "pkgname = ?";
        String sortOrder = null;
        String[] selectionArgs = new String[]{pkg};
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, selection, selectionArgs, sortOrder);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int mresult = cursor.getInt(cursor.getColumnIndex(COLUMN));
                cursor.close();
                return mresult;
            } else {
                cursor.close();
            }
        }
        return 1;
    }


    /**
     * True when the product type falls in any of the eleven listed helpers. Every helper returns
     * false for null, so a null argument gives false. hasAdvancedSettings,
     * shouldShowExperimentPopup and shouldShowPermissionSettings build on this set, and
     * isStandardEarbud tests the same set through early returns.
     */
    public static boolean isAnyKnownDevice(ScanDeviceInfo deviceInfo) {
        return  isEs901Family(deviceInfo) ||
                isEs303(deviceInfo) ||
                isEs602Family(deviceInfo) ||
                isEs603(deviceInfo) ||
                isEs903(deviceInfo) ||
                isEf606(deviceInfo) ||
                isEf906(deviceInfo) ||
                isEc302(deviceInfo) ||
                isEc305(deviceInfo) ||
                isEh902(deviceInfo) ||
                isEo007(deviceInfo);
    }

    /**
     * A null name gives false. Most entries match by prefix, so any text after a listed name still
     * matches. One entry is instead compared whole after lowercasing and trimming, so only that
     * exact name passes, in any case and with surrounding spaces. The last prefix is read from
     * Eo007Device's companion on each call.
     */
    public static boolean isOneMoreEarbudName(String deviceName) {
        if (deviceName == null) {
            return false;
        }

        return deviceName.startsWith("Acme ComfoBuds Pro") ||
                deviceName.startsWith("Acme ColorBuds 2") ||
                deviceName.startsWith("Acme ComfoBuds 2") ||
                deviceName.startsWith("Acme ComfoBuds Mini") ||
                deviceName.startsWith("Acme QuietLace") ||
                deviceName.toLowerCase().trim().equals("acme pistonbuds pro") ||
                deviceName.startsWith("Acme EVO") ||
                deviceName.startsWith("Acme Aero") ||
                deviceName.startsWith("Acme Fit SE") ||
                deviceName.startsWith("Acme Fit") ||
                deviceName.startsWith(Eo007Device.Companion.getNeoDisplayName());

    }

    /**
     * A DeviceProfile with config decides alone through isAvailable, so a listed type can still be
     * reported unsupported and an unlisted one supported. The hard-coded list of product type ids
     * is used only when there is no such profile. A null deviceInfo skips the profile and then
     * fails the null check, giving false.
     */
    public static boolean isSupportedEarbud(com.priderio.device.ScanDeviceInfo deviceInfo) {
        DeviceProfile profile = deviceInfo != null ? deviceInfo.getProductInfo() : null;
        if (profile != null && profile.hasConfig()) {
            return profile.isAvailable();
        }
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.E1022_EHD9001TA.getType() ||
                        deviceInfo.getProductType() == ProductType.E1022_EN.getType() ||
                        deviceInfo.getProductType() == ProductType.E1026_PRODUCT.getType() ||
                        deviceInfo.getProductType() == ProductType.E1026_PLUS_PRODUCT.getType() ||
                        deviceInfo.getProductType() == ProductType.E1026_PLUS_EN.getType() ||
                        deviceInfo.getProductType() == ProductType.E1026_PLUE_WQF.getType() ||
                        deviceInfo.getProductType() == ProductType.E1026_NUBIA.getType() ||
                        deviceInfo.getProductType() == ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType() ||
                        deviceInfo.getProductType() == ProductType.ESS6001T.getType() ||
                        deviceInfo.getProductType() == ProductType.ESS3001T.getType() ||
                        deviceInfo.getProductType() == ProductType.ESS3001P.getType() ||
                        deviceInfo.getProductType() == ProductType.EH601.getType() ||
                        deviceInfo.getProductType() == ProductType.EH608.getType() ||
                        deviceInfo.getProductType() == ProductType.ES901.getType() ||
                        deviceInfo.getProductType() == ProductType.ES903.getType() ||
                        deviceInfo.getProductType() == ProductType.EF606.getType() ||
                        deviceInfo.getProductType() == ProductType.EF906.getType() ||
                        deviceInfo.getProductType() == ProductType.ES303.getType() ||
                        deviceInfo.getProductType() == ProductType.EC302.getType() ||
                        deviceInfo.getProductType() == ProductType.EC305.getType() ||
                        deviceInfo.getProductType() == ProductType.EO007.getType() ||
                        deviceInfo.getProductType() == ProductType.EH902.getType() ||
                        deviceInfo.getProductType() == ProductType.ES901_EQ.getType() ||
                        deviceInfo.getProductType() == ProductType.ECS3001T.getType() ||
                        deviceInfo.getProductType() == ProductType.ECS3001T_EN.getType() ||
                        deviceInfo.getProductType() == ProductType.ECS3001T_ZTE.getType() ||
                        deviceInfo.getProductType() == ProductType.ES602.getType()
        );
    }

    /**
     * Applies the same rule as isSupportedEarbud to a bare type id, looking the profile up by type
     * in the DeviceConfigStore singleton instead of taking it from a scan record. Its fallback
     * list repeats the one in isSupportedEarbud, so a type added to only one of them gives
     * different answers for the same device.
     */
    public static boolean isSupportedTypeId(int typeId) {
        DeviceProfile profile = DeviceConfigStore.getInstance().findDeviceModelByType(typeId);
        if (profile != null && profile.hasConfig()) {
            return profile.isAvailable();
        }
        return typeId == ProductType.E1022_EHD9001TA.getType() ||
                typeId == ProductType.E1022_EN.getType() ||
                typeId == ProductType.E1026_PRODUCT.getType() ||
                typeId == ProductType.E1026_PLUS_PRODUCT.getType() ||
                typeId == ProductType.E1026_PLUS_EN.getType() ||
                typeId == ProductType.E1026_PLUE_WQF.getType() ||
                typeId == ProductType.E1026_NUBIA.getType() ||
                typeId == ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType() ||
                typeId == ProductType.ESS6001T.getType() ||
                typeId == ProductType.ESS3001T.getType() ||
                typeId == ProductType.ESS3001P.getType() ||
                typeId == ProductType.EH601.getType() ||
                typeId == ProductType.EH608.getType() ||
                typeId == ProductType.ES901.getType() ||
                typeId == ProductType.ES903.getType() ||
                typeId == ProductType.EF606.getType() ||
                typeId == ProductType.EF906.getType() ||
                typeId == ProductType.ES303.getType() ||
                typeId == ProductType.EC302.getType() ||
                typeId == ProductType.EC305.getType() ||
                typeId == ProductType.EO007.getType() ||
                typeId == ProductType.EH902.getType() ||
                typeId == ProductType.ES901_EQ.getType() ||
                typeId == ProductType.ECS3001T.getType() ||
                typeId == ProductType.ECS3001T_EN.getType() ||
                typeId == ProductType.ECS3001T_ZTE.getType() ||
                typeId == ProductType.ES602.getType();
    }

    /**
     * A profile with config answers through isExtended. Otherwise the product type is tested
     * against the listed helpers, each of which returns false for null.
     */
    public static boolean needsLegacyCompat(com.priderio.device.ScanDeviceInfo deviceInfo) {
        DeviceProfile profile = deviceInfo != null ? deviceInfo.getProductInfo() : null;
        if (profile != null && profile.hasConfig()) {
            return profile.isExtended();
        }
        return isEss3001Family(deviceInfo) ||
                isEh601(deviceInfo) ||
                isEh608(deviceInfo) ||
                isEf906(deviceInfo) ||
                isEss6001t(deviceInfo) ||
                isEs901Family(deviceInfo) ||
                isEs303(deviceInfo) ||
                isEs602Family(deviceInfo) ||
                isEs603(deviceInfo) ||
                isEc302(deviceInfo) ||
                isEc305(deviceInfo) ||
                isEh902(deviceInfo) ||
                isEs903(deviceInfo) ||
                isEf606(deviceInfo) ||
                isEf906(deviceInfo) ||
                isHc905(deviceInfo) ||
                isEo007(deviceInfo) ||
                isHc306(deviceInfo);
    }


    /**
     * No profile check here: the answer comes only from the hard-coded list. That list also
     * includes ES605 and HC905, two types isAnyKnownDevice does not cover.
     */
    public static boolean hasExtendedFeatures(com.priderio.device.ScanDeviceInfo deviceInfo) {
        if (deviceInfo == null) return false;
        return isEs602Family(deviceInfo) ||
                isEs303(deviceInfo) ||
                isEs603(deviceInfo) ||
                isEc302(deviceInfo) ||
                isEc305(deviceInfo) ||
                isEh902(deviceInfo) ||
                isEs605(deviceInfo) ||
                isEs903(deviceInfo) ||
                isHc905(deviceInfo) ||
                isEf606(deviceInfo) ||
                isEf906(deviceInfo) ||
                isEo007(deviceInfo);
    }

    /**
     * Only ES303, EC302 and EF906 qualify.
     */
    public static boolean hasLegacyControls(com.priderio.device.ScanDeviceInfo deviceInfo) {
        if (deviceInfo == null) return false;
        return isEs303(deviceInfo) ||
                isEc302(deviceInfo) ||
                isEf906(deviceInfo);
    }

    /**
     * Accepts every type in isAnyKnownDevice, plus HC306 and HC905.
     */
    public static boolean hasAdvancedSettings(com.priderio.device.ScanDeviceInfo deviceInfo) {
        if (deviceInfo == null) return false;
        return isAnyKnownDevice(deviceInfo) ||
                isEs603(deviceInfo) ||
                isHc306(deviceInfo) ||
                isHc905(deviceInfo);
    }

    /**
     * Inherits needsLegacyCompat, including its profile path, then excludes ESS6001T even when its
     * profile reports extended.
     */
    public static boolean isTouchPlusCapable(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return needsLegacyCompat(deviceInfo) && !isEss6001t(deviceInfo);
    }

    /**
     * Tests the same eleven-helper set as isAnyKnownDevice through early returns; null falls
     * through to isEo007, which returns false.
     */
    public static boolean isStandardEarbud(com.priderio.device.ScanDeviceInfo deviceInfo) {
        if (isEs901Family(deviceInfo)) return true;
        if (isEs303(deviceInfo)) return true;
        if (isEs603(deviceInfo)) return true;
        if (isEs602Family(deviceInfo)) return true;
        if (isEs903(deviceInfo)) return true;
        if (isEf606(deviceInfo)) return true;
        if (isEf906(deviceInfo)) return true;
        if (isEc302(deviceInfo)) return true;
        if (isEc305(deviceInfo)) return true;
        if (isEh902(deviceInfo)) return true;
        return isEo007(deviceInfo);
    }

    public static boolean isFirmwareNewEnough(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // For EH902 the firmware version code is read from the live device state and must be
        // strictly above 10002, so 10002 gives false and 10003 gives true. ES903 and EC305 always
        // pass; every other type, and null, fails.
        if (isEh902(deviceInfo)) return BluetoothClientControl.getDeviceState().getVersionCode() > 10002;
        if (isEs903(deviceInfo)) return true;
        return isEc305(deviceInfo);
    }

    public static boolean isSpecialSeries(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Only HC905 and EH902 qualify.
        return isHc905(deviceInfo) || isEh902(deviceInfo);
    }

    public static boolean isProductVariant(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Matches five of the E1026 variants. E1026_PLUS_EN is not among them, though
        // isSupportedEarbud lists it.
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.E1026_PRODUCT.getType() ||
                deviceInfo.getProductType() == ProductType.E1026_NUBIA.getType() ||
                deviceInfo.getProductType() == ProductType.E1026_PLUE_WQF.getType() ||
                deviceInfo.getProductType() == ProductType.E1026_PLUS_PRODUCT.getType() ||
                deviceInfo.getProductType() == ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType());
    }

    public static boolean isEhdModel(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Matches the two E1022 types.
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.E1022_EHD9001TA.getType() ||
                deviceInfo.getProductType() == ProductType.E1022_EN.getType());
    }

    /**
     * Each single-type helper from here on returns false for null and otherwise compares the
     * product type with one ProductType id; the Family helpers accept two ids.
     */
    public static boolean isEs303(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.ES303.getType();
    }

    public static boolean isEs603(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.ES603.getType();
    }

    public static boolean isEc302(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EC302.getType();
    }

    public static boolean isEh601(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EH601.getType();
    }

    public static boolean isEh608(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EH608.getType();
    }

    public static boolean isEf906(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EF906.getType();
    }

    public static boolean isEss6001t(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.ESS6001T.getType();
    }

    public static boolean isEss3001Family(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.ESS3001T.getType() ||
                deviceInfo.getProductType() == ProductType.ESS3001P.getType());
    }

    public static boolean isEs602Family(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.ES602.getType() ||
                deviceInfo.getProductType() == ProductType.ES602A.getType());
    }

    public static boolean isEh902(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EH902.getType();
    }

    public static boolean isEss3001t(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.ESS3001T.getType();
    }

    public static boolean isEhd9001Ba(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.EHD9001BA_EN.getType() ||
                deviceInfo.getProductType() == ProductType.EHD9001BA.getType());
    }

    public static boolean isHc905(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.HC905.getType();
    }

    public static boolean isHc306(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.HC306.getType();
    }

    public static boolean isEo007(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EO007.getType();
    }

    public static boolean isEs901Family(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.ES901.getType() ||
                deviceInfo.getProductType() == ProductType.ES901_EQ.getType());
    }

    public static boolean isEs901Eq(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.ES901_EQ.getType();
    }

    public static boolean isEs605(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.ES605.getType();
    }

    public static boolean isEs903(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.ES903.getType();
    }

    public static boolean isEf606(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EF606.getType();
    }

    public static boolean isEc305(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.EC305.getType();
    }

    public static boolean hasValidConfig() {
        // Only battery levels are read from BluetoothClientControl's current state. Both sides
        // must report above 0, so left 80 with right 0 gives false. hasValidDeviceConfig applies
        // the same test.
        BtInstruction state = BluetoothClientControl.getDeviceState();
        return state.getLeftBattery() > 0 && state.getRightBattery() > 0;
    }

    public static boolean isMultiModeModel(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Matches ES903, EF606, EF906 and EC305.
        return deviceInfo != null && (
                deviceInfo.getProductType() == ProductType.ES903.getType() ||
                deviceInfo.getProductType() == ProductType.EF606.getType() ||
                deviceInfo.getProductType() == ProductType.EF906.getType() ||
                deviceInfo.getProductType() == ProductType.EC305.getType());
    }

    public static boolean isGenericDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Null gives false. Any other type counts, including ids no helper knows, unless it is
        // EH601, EH608, in the ES901 family, or N2_PRODUCT.
        if (deviceInfo == null) return false;
        return !isEh601(deviceInfo) && !isEh608(deviceInfo) &&
               !isEs901Family(deviceInfo) &&
               deviceInfo.getProductType() != ProductType.N2_PRODUCT.getType();
    }

    public static boolean supportsStandardFeature(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // A profile with config answers through isDirectConnect; otherwise each type in the list
        // below returns true early.
        if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasConfig()) {
            return deviceInfo.getProductInfo().isDirectConnect();
        }
        if (isEhdModel(deviceInfo)) return true;
        if (isEss6001t(deviceInfo)) return true;
        if (isEss3001Family(deviceInfo)) return true;
        if (isEs901Family(deviceInfo)) return true;
        if (isEs303(deviceInfo)) return true;
        if (isEs602Family(deviceInfo)) return true;
        if (isEs603(deviceInfo)) return true;
        if (isEh902(deviceInfo)) return true;
        if (isEs903(deviceInfo)) return true;
        if (isEf606(deviceInfo)) return true;
        if (isEf906(deviceInfo)) return true;
        if (isEc302(deviceInfo)) return true;
        return isEc305(deviceInfo);
    }

    public static boolean isBasicFeatureDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Takes supportsStandardFeature's answer, profile path included, and then removes ES903
        // and EC305. isStandardSwitchDevice, isTouchEnabled and isStandardTouchDevice apply the
        // same two exclusions to their own base check.
        return supportsStandardFeature(deviceInfo) &&
               !isEs903(deviceInfo) && !isEc305(deviceInfo);
    }

    public static boolean isUnsupportedDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Returns false for every input, null included.
        return false;
    }

    /** A headset whose profile supports a second connected phone. */
    public static boolean hasMultiPoint(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // A null deviceInfo or a missing profile gives false. Unlike the other profile checks,
        // hasConfig is not consulted before the flag is read.
        return deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().getSupportsMultipoint();
    }

    /** The user guide entry is hidden while no headset is known. */
    public static boolean isUserGuideHidden(com.priderio.device.ScanDeviceInfo deviceInfo) {
        return deviceInfo == null;
    }

    public static boolean shouldShowExperimentPopup(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // All three conditions must hold. The preference switch is tested first, so the overlay
        // check, which on one brand queries content providers, runs only when the switch is on.
        return isExperimentPopupEnabled() && !hasOverlayPermission() && isAnyKnownDevice(deviceInfo);
    }

    public static boolean shouldShowPermissionSettings(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // The switch defaults to true when unset. The value is cast to Boolean, so a value stored
        // under this key with another type fails the cast. It also needs a known device and the
        // experiment switch.
        return (Boolean) SharedPrefs.getInstance().get(N2Application.getInstance(), "show_permission_settings", true) &&
               isAnyKnownDevice(deviceInfo) && isExperimentPopupEnabled();
    }

    public static boolean isSwitchableDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // A profile with config answers through isPairable; otherwise only ESS6001T, ES303, EC302,
        // ES605, EC305 and EO007 qualify.
        if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasConfig()) {
            return deviceInfo.getProductInfo().isPairable();
        }
        if (isEss6001t(deviceInfo)) return true;
        if (isEs303(deviceInfo)) return true;
        if (isEc302(deviceInfo)) return true;
        if (isEs605(deviceInfo)) return true;
        if (isEc305(deviceInfo)) return true;
        return isEo007(deviceInfo);
    }

    public static boolean isStandardSwitchDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Removes ES903 and EC305 after isSwitchableDevice, even when a profile marks them
        // pairable.
        return isSwitchableDevice(deviceInfo) && !isEs903(deviceInfo) && !isEc305(deviceInfo);
    }

    public static boolean isForegroundDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // The helpers return false for null, so a null argument gives true, as does any type other
        // than ES903 and EC305.
        return !isEs903(deviceInfo) && !isEc305(deviceInfo);
    }

    public static boolean isAutoPlayEnabled(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // A profile with config answers through isChinaOnly. Otherwise the result follows only the
        // application-wide isOverseas flag and is true when that flag is false, whatever the
        // device type.
        if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasConfig()) {
            return deviceInfo.getProductInfo().isChinaOnly();
        }
        return !N2Application.getInstance().isOverseas;
    }

    public static boolean isTouchEnabled(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Returns isAutoPlayEnabled's answer with ES903 and EC305 removed.
        return isAutoPlayEnabled(deviceInfo) && !isEs903(deviceInfo) && !isEc305(deviceInfo);
    }

    public static boolean isTouchBasic(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // A profile with config answers through isDualMode; otherwise every type except EH601 and
        // EH608 qualifies, null included.
        if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasConfig()) {
            return deviceInfo.getProductInfo().isDualMode();
        }
        return !isNeverSupported(deviceInfo);
    }

    public static boolean isStandardTouchDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Returns isTouchBasic's answer with ES903 and EC305 removed.
        return isTouchBasic(deviceInfo) && !isEs903(deviceInfo) && !isEc305(deviceInfo);
    }

    public static boolean isNeverSupported(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Matches EH601 and EH608 only; isTouchBasic inverts this for its fallback.
        return isEh601(deviceInfo) || isEh608(deviceInfo);
    }

    public static boolean supportsCustomSettings(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // A profile with config answers through isCustomSettingSupported; otherwise only the ES602
        // family, ES603 and EH902 qualify.
        if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasConfig()) {
            return deviceInfo.getProductInfo().isCustomSettingSupported();
        }
        return isEs602Family(deviceInfo) || isEs603(deviceInfo) || isEh902(deviceInfo);
    }

    public static boolean isHeadsetModel(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Matches five types. shouldShowStatusItem rejects all of them in its fallback path before
        // consulting its own list.
        return isEh902(deviceInfo) ||
               isEs903(deviceInfo) ||
               isEc305(deviceInfo) ||
               isHc905(deviceInfo) ||
               isHc306(deviceInfo);
    }

    public static boolean isWirelessCharging(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Matches EH902, ES903 and EC305.
        return isEh902(deviceInfo) || isEs903(deviceInfo) || isEc305(deviceInfo);
    }

    public static boolean isEh902Only(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Gives the same result as isEh902.
        return isEh902(deviceInfo);
    }

    public static boolean isGestureSupported(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Has no profile path. It also accepts both E1022 types and both EHD9001BA types, which
        // isAnyKnownDevice does not.
        return isEs901Family(deviceInfo) ||
               isEhdModel(deviceInfo) ||
               isEhd9001Ba(deviceInfo) ||
               isEs602Family(deviceInfo) ||
               isEs603(deviceInfo) ||
               isEs903(deviceInfo) ||
               isEc302(deviceInfo) ||
               isEc305(deviceInfo) ||
               isEh902(deviceInfo) ||
               isHc905(deviceInfo) ||
               isHc306(deviceInfo);
    }

    public static boolean isEs603Only(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Gives the same result as isEs603.
        return isEs603(deviceInfo);
    }

    public static boolean shouldShowStatusItem(com.priderio.device.ScanDeviceInfo deviceInfo, int position) {
        // When a profile with config is present, ES901_EQ always shows and every other type
        // follows isAutoConnect.
        if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasConfig()) {
            return isEs901Eq(deviceInfo) || deviceInfo.getProductInfo().isAutoConnect();
        }
        // Order matters here: isHeadsetModel runs before the list, so EC305, HC306, EH902, HC905
        // and ES903 return false. Only ES901_EQ, ES303, EC302 and EF606 reach true, and null gives
        // false.
        if (isHeadsetModel(deviceInfo)) return false;
        if (isEs901Eq(deviceInfo)) return true;
        if (isEs303(deviceInfo)) return true;
        if (isEc302(deviceInfo)) return true;
        if (isEc305(deviceInfo)) return true;
        if (isHc306(deviceInfo)) return true;
        if (isEh902(deviceInfo)) return true;
        if (isHc905(deviceInfo)) return true;
        if (isEs903(deviceInfo)) return true;
        return isEf606(deviceInfo);
    }

    public static boolean isLowLatencyDevice(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Has no profile path. It matches the two ESS3001 types, ESS6001T, the ES901 and ES602
        // families, ES303, EH902, HC306 and HC905.
        return isEss3001Family(deviceInfo) ||
               isEss6001t(deviceInfo) ||
               isEs901Family(deviceInfo) ||
               isEs602Family(deviceInfo) ||
               isEs303(deviceInfo) ||
               isEh902(deviceInfo) ||
               isHc306(deviceInfo) ||
               isHc905(deviceInfo);
    }


    public static boolean hasValidDeviceConfig() {
        // Runs the same both-sides-above-zero battery test as hasValidConfig, on the current
        // BluetoothClientControl state.
        BtInstruction state = BluetoothClientControl.getDeviceState();
        int leftBattery = state.getLeftBattery();
        int rightBattery = state.getRightBattery();
        return leftBattery > 0 && rightBattery > 0;
    }




    public static boolean isDeviceReady() {
        // Uses the application's current device info rather than an argument. It gives false when
        // none is set, otherwise whatever the record's own isSupportedDevice reports.
        ScanDeviceInfo info = N2Application.getInstance().getDeviceInfo();
        return info != null && info.isSupportedDevice();
    }

    public static boolean isMusicModuleEnabled() {

        // The gates run in order. Overseas mode, a missing device record or server message, and a
        // cleared music-module flag from the server each give false before any firmware version is
        // read.
        if (N2Application.getInstance().isOverseas) return false;

        ScanDeviceInfo info = N2Application.getInstance().getDeviceInfo();
        if (info == null) return false;

        DeviceTypeMsgProto.DeviceTypeMsg deviceMsg = info.getDeviceTypeMsg();
        if (deviceMsg == null) return false;
        // Logs the full server message on each call that gets this far.
        LogHelper.logInfo("in server, bool show music? " + deviceMsg.toString());
        if (!deviceMsg.getMusicModule()) return false;

        int version = BluetoothClientControl.getDeviceState().getVersionCode();

        // A version code of 0 is rejected first for these three families, because 0 is below each
        // threshold that follows and would otherwise give true.
        if ((isEs901Family(info) || isEh601(info) || isEss6001t(info)) && version == 0)
            return false;

        // Each threshold is an exclusive upper bound. The ES901 family shows below 10540 (10539
        // true, 10540 false), EH601 below 30001, and ESS6001T below 3100.
        if (isEs901Family(info)) {
            if (version < 10540) {
                return true;
            } else {
                return false;
            }
        }

        if (isEh601(info)) {
            if (version < 30001) {
                return true;
            } else {
                return false;
            }
        }

        // The else binds to the ESS6001T test, so every other type that passed the gates returns
        // true. ESS6001T at 3100 or above falls through to the final false.
        if (isEss6001t(info)) {
            if (version < 3100) {
                return true;
            }
        } else return true;

        return false;

    }

    public static boolean isE1000Series(com.priderio.device.ScanDeviceInfo info) {
        // Reads the argument without a null check, so callers must pass a non-null record. It
        // matches the two E1001 ids and the two E1004 ids.
        return info.getProductType() == ProductType.E1001_PRODUCT.getType() ||
                info.getProductType() == ProductType.E1001EN_PRODUCT.getType() ||
                info.getProductType() == ProductType.E1004_PRODUCT.getType() ||
                info.getProductType() == ProductType.E1004_EN_PRODUCT.getType();
    }

    public static boolean isDeviceConnectedState(com.priderio.device.ScanDeviceInfo deviceInfo) {
        // Returns false for every input, null included.
        return false;
    }

    public static boolean isExperimentPopupEnabled() {
        // The switch is stored as a string. Only the text true, in any case, enables it; the
        // default empty string and any other text give false.
        String state = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "experiment_popup_switch", "");
        if (state.equalsIgnoreCase("true")) return true;
        return false;
    }


}
