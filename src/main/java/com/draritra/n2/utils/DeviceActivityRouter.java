/*
 * Maps the device stored in the application's ScanDeviceInfo to the screen for its firmware update
 * and to the screen for its product guide. Both methods follow the same order. A missing
 * ScanDeviceInfo yields a default. A DeviceProfile marked custom supplies its own screen before
 * any product type is checked. Otherwise the product type is compared branch by branch in an
 * if/else chain, and the first match wins. Both methods read the shared application state at call
 * time, so the result follows whichever device is stored there when they are called.
 */
package com.draritra.n2.utils;

import android.app.Activity;
import android.content.Intent;

import com.draritra.n2.activity.BleE1026OtaActivity;
import com.draritra.n2.activity.BleOtaActivity;
import com.draritra.n2.activity.E1004UdfActivity;
import com.draritra.n2.activity.E1022UdfActivity;
import com.draritra.n2.activity.EH902UdfActivity;
import com.draritra.n2.activity.ESD6001BUdfActivity;
import com.draritra.n2.activity.ESS3001TOtaActivity;
import com.draritra.n2.activity.ESS6001TSPPOtaActivity;
import com.draritra.n2.activity.GuideForGifActivity;
import com.draritra.n2.activity.ProductGuidanceActivity;
import com.draritra.n2.activity.ProductGuidanceDeviceActivity;
import com.draritra.n2.activity.ProductGuidanceE1004Activity;
import com.draritra.n2.activity.ProductGuidanceE1026DeviceActivity;
import com.draritra.n2.activity.ProductGuidanceECS3001TActivity;
import com.draritra.n2.activity.ProductGuidanceES901Activity;
import com.draritra.n2.activity.ProductGuidanceESD6001BActivity;
import com.draritra.n2.activity.ProductGuidanceESS3001TActivity;
import com.draritra.n2.activity.ProductGuidanceESS6001TActivity;
import com.draritra.n2.activity.ProductGuideEH601Activity;
import com.draritra.n2.activity.S1001OtaActivity;
import com.draritra.n2.activity.es901_ota.ES901BaseOtaActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.DeviceProfile;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.fota.ES602OtaClass;
import com.priderio.device.ScanDeviceInfo;
import com.vendor.ota.sdk.core.OtaSdkManager;

/**
 * Holds no state of its own; every call reads the connected device from N2Application afresh.
 */
public class DeviceActivityRouter {

    // Picks the OTA screen for the currently connected device's product type.
    public static Class getOtaActivityClass() {
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getScanDeviceInfo();
        // BleOtaActivity is the fallback both when no device is stored and when the product type
        // matches no branch below.
        Class<?> cls = BleOtaActivity.class;
        if (scanDeviceInfo != null) {
            DeviceProfile deviceProfile = scanDeviceInfo.getProductInfo();
            // The custom-device check runs before any product type comparison, so a custom
            // profile's own OTA screen wins even if its product type also appears below; a null
            // profile goes straight to the type chain.
            if (deviceProfile != null && deviceProfile.isCustomDevice()) {
                // This only logs the ES303 type value and has no effect on which class is
                // returned.
                LogHelper.logDebug("es303 model = " + ProductType.ES303.getType());
                return deviceProfile.getOtaActivityClass();
            }
            // Each branch groups the regional or variant product types that share one update
            // screen, and the first matching branch returns.
            if (ProductType.E1022_EHD9001TA.getType() == scanDeviceInfo.getProductType() || ProductType.E1022_EN.getType() == scanDeviceInfo.getProductType()) {
                return E1022UdfActivity.class;
            } else if (ProductType.E1026_PRODUCT.getType() == scanDeviceInfo.getProductType() || ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType() == scanDeviceInfo.getProductType() ||
                    ProductType.E1026_PLUE_WQF.getType() == scanDeviceInfo.getProductType() || ProductType.E1026_PLUS_EN.getType() == scanDeviceInfo.getProductType() || ProductType.E1026_PLUS_PRODUCT.getType() == scanDeviceInfo.getProductType() || scanDeviceInfo.getProductType() == ProductType.E1026_NUBIA.getType()) {
                // Six E1026 variants share BleE1026OtaActivity, but getGuideIntent matches only
                // three of them.
                return BleE1026OtaActivity.class;
            } else if (ProductType.S1001_PRODUCT.getType() == scanDeviceInfo.getProductType() || ProductType.S1001_EN_PRODUCT.getType() == scanDeviceInfo.getProductType()) {
                return S1001OtaActivity.class;
            } else if (ProductType.EHD9001BA.getType() == scanDeviceInfo.getProductType() || ProductType.EHD9001BA_EN.getType() == scanDeviceInfo.getProductType()) {
                return E1004UdfActivity.class;
            } else if (ProductType.ESD6001B.getType() == scanDeviceInfo.getProductType()) {
                return ESD6001BUdfActivity.class;
            } else if (scanDeviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                return ESS6001TSPPOtaActivity.class;
            } else if (scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                return ESS3001TOtaActivity.class;
            } else if (scanDeviceInfo.getProductType() == ProductType.ECS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ECS3001T_EN.getType() || scanDeviceInfo.getProductType() == ProductType.ECS3001T_ZTE.getType()) {
                // ECS3001T variants reuse EH902UdfActivity, the same class that EH902 and ES903
                // get further down.
                return EH902UdfActivity.class;
            } else if (scanDeviceInfo.getProductType() == ProductType.ES901.getType() || scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType()) {
                return ES901BaseOtaActivity.class;
            } else if (scanDeviceInfo.getProductType() == ProductType.ES602.getType()) {
                // For ES602 only, the vendor OTA SDK is initialised with the application as a side
                // effect of choosing the class, before the caller can start ES602OtaClass; this
                // runs again on every call that resolves to ES602.
                OtaSdkManager.init(N2Application.getInstance());
                return ES602OtaClass.class;
            } else if (scanDeviceInfo.getProductType() == ProductType.EH902.getType() || (scanDeviceInfo.getProductType() == ProductType.ES903.getType())) {
                return EH902UdfActivity.class;
            } else {
                // Any product type not listed here falls back to the BLE OTA screen.
                return cls;
            }
        }
        // Reached only when no ScanDeviceInfo is stored.
        return cls;
    }

    // Builds the intent for the product guide screen of the currently connected device.
    public static Intent getGuideIntent(Activity activity) {
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getScanDeviceInfo();
        // This default intent is returned only when no ScanDeviceInfo is stored; the unmatched
        // case at the end builds a fresh intent to the same screen.
        Intent intent = new Intent(activity, ProductGuidanceDeviceActivity.class);
        if (scanDeviceInfo != null) {
            DeviceProfile deviceProfile = scanDeviceInfo.getProductInfo();
            // As in getOtaActivityClass, a custom profile takes precedence over the product type,
            // and its intent carries the extra "from" = "guide".
            if (deviceProfile != null && deviceProfile.isCustomDevice()) {
                Intent guideIntent = new Intent(activity, deviceProfile.getGuideActivityClass());
                guideIntent.putExtra("from", "guide");
                return guideIntent;
            } else if (scanDeviceInfo.getProductType() == ProductType.E1022_EHD9001TA.getType() || scanDeviceInfo.getProductType() == ProductType.E1022_EN.getType()) {
                return new Intent(activity, ProductGuidanceActivity.class);
            } else if (scanDeviceInfo.getProductType() == ProductType.E1026_PRODUCT.getType() || scanDeviceInfo.getProductType() == ProductType.E1026_PLUS_PRODUCT.getType() || scanDeviceInfo.getProductType() == ProductType.E1026_PLUE_WQF.getType()) {
                return new Intent(activity, ProductGuidanceE1026DeviceActivity.class);
            } else if (scanDeviceInfo.getProductType() == ProductType.EHD9001BA.getType() || scanDeviceInfo.getProductType() == ProductType.EHD9001BA_EN.getType()) {
                return new Intent(activity, ProductGuidanceE1004Activity.class);
            } else if (scanDeviceInfo.getProductType() == ProductType.ESD6001B.getType()) {
                return new Intent(activity, ProductGuidanceESD6001BActivity.class);
            } else {
                if (scanDeviceInfo.getProductType() == ProductType.ECS3001T_EN.getType() || scanDeviceInfo.getProductType() == ProductType.ECS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ECS3001T_ZTE.getType()) {
                    return new Intent(activity, ProductGuidanceECS3001TActivity.class);
                } else if (scanDeviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                    Intent guideIntent = new Intent(activity, ProductGuidanceESS6001TActivity.class);
                    guideIntent.putExtra("from", "guide");
                    return guideIntent;
                } else if (scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                    Intent guideIntent = new Intent(activity, ProductGuidanceESS3001TActivity.class);
                    guideIntent.putExtra("from", "guide");
                    return guideIntent;
                } else if (scanDeviceInfo.getProductType() == ProductType.ES901.getType() || scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType()) {
                    return new Intent(activity, ProductGuidanceES901Activity.class);
                } else {
                    if (scanDeviceInfo.getProductType() == ProductType.EH601.getType()) {
                        Intent guideIntent = new Intent(activity, ProductGuideEH601Activity.class);
                        guideIntent.putExtra("from", "guide");
                        return guideIntent;
                    } else if (scanDeviceInfo.getProductType() == ProductType.ES602.getType()) {
                        // ES602, EH902, HC905, HC306, ES605 and ES903 all open GuideForGifActivity
                        // with the same extra, in separate branches that differ only in the type
                        // compared.
                        Intent guideIntent = new Intent(activity, GuideForGifActivity.class);
                        guideIntent.putExtra("from", "guide");
                        return guideIntent;
                    } else if (scanDeviceInfo.getProductType() == ProductType.EH902.getType()) {
                        Intent guideIntent = new Intent(activity, GuideForGifActivity.class);
                        guideIntent.putExtra("from", "guide");
                        return guideIntent;
                    }else if (scanDeviceInfo.getProductType() == ProductType.HC905.getType()) {
                        Intent guideIntent = new Intent(activity, GuideForGifActivity.class);
                        guideIntent.putExtra("from", "guide");
                        return guideIntent;
                    }
                    else if (scanDeviceInfo.getProductType() == ProductType.HC306.getType()) {
                        Intent guideIntent = new Intent(activity, GuideForGifActivity.class);
                        guideIntent.putExtra("from", "guide");
                        return guideIntent;
                    }
                    else if (scanDeviceInfo.getProductType() == ProductType.ES605.getType()) {
                        Intent guideIntent = new Intent(activity, GuideForGifActivity.class);
                        guideIntent.putExtra("from", "guide");
                        return guideIntent;
                    }
                    else if (scanDeviceInfo.getProductType() == ProductType.ES903.getType()) {
                        Intent guideIntent = new Intent(activity, GuideForGifActivity.class);
                        guideIntent.putExtra("from", "guide");
                        return guideIntent;
                    }
                    // Types with no branch, such as S1001 and the three E1026 variants noted
                    // above, land on the generic guide without the extra.
                    return new Intent(activity, ProductGuidanceDeviceActivity.class);
                }
            }
        }
        // Reached only when no ScanDeviceInfo is stored.
        return intent;
    }
}
