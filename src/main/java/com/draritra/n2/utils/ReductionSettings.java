/*
 * Persists noise-reduction choices per device and gives access to a general integer preference
 * store. The reduction values are kept in SharedPrefs under the device's display address plus a
 * suffix. Each getter returns a byte, or -1 when the device is outside the supported set. The
 * plain and passthrough pairs handle only wireless-charging devices, while the ForModel pair
 * handles only ES603 and EC302 and writes the same "_reduction" key as saveReduction.
 */
package com.draritra.n2.utils;

import android.content.Context;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.control.LogHelper;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;

public class ReductionSettings {

    private static PreferenceStore store = new PreferenceStore();

    public static void initStore(Context context) {
        store.open(context, "saveDataGrobal");
    }

    public static int getIntSetting(String key, int defaultValue) {
        // store is set when the class loads and is never reassigned in this class, so this branch
        // is the one that runs.
        if (null != store) {
            return store.getInt(key, defaultValue);
        }
        return 0;
    }

    public static boolean setFlagSetting(String key, int boolean_false) {
        // Stores the given int under key and returns putInt's result.
        return null != store && store.putInt(key, boolean_false);
    }

    /**
     * 保存降噪选项
     */
    public static void saveReduction(ScanDeviceInfo scanDeviceInfo, int reduction) {
        // Other devices are ignored, so nothing is saved for them.
        if (!DeviceUtils.isWirelessCharging(scanDeviceInfo)) {
            return;
        }
        // The key is the device's display address plus "_reduction", so each device keeps its own
        // choice.
        String key = scanDeviceInfo.getDisplayAddress();
        LogHelper.logDebug("saveReductionSettings address = " + key + " & cmds = " + reduction);
        SharedPrefs.getInstance().put(N2Application.getInstance(), key + "_reduction", reduction);
    }

    public static byte getSavedReduction(ScanDeviceInfo scanDeviceInfo) {
        if (!DeviceUtils.isWirelessCharging(scanDeviceInfo)) {
            return -1;
        }
        String key = scanDeviceInfo.getDisplayAddress();
        // Falls back to 0x01 when nothing is saved; narrowing to byte keeps values from 0 to 127
        // unchanged.
        int cmds = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), key + "_reduction", 0x01);
        LogHelper.logDebug("getSavedReduction address = " + key + " & cmds = " + cmds);
        return (byte) cmds;
    }

    public static void savePassthroughReduction(ScanDeviceInfo scanDeviceInfo, int reduction) {
        if (!DeviceUtils.isWirelessCharging(scanDeviceInfo)) {
            return;
        }
        String key = scanDeviceInfo.getDisplayAddress();
        LogHelper.logDebug("saveReductionSettings address = " + key + " & cmds = " + reduction);
        SharedPrefs.getInstance().put(N2Application.getInstance(), key + "_reduction_passthrough", reduction);
    }

    public static byte getSavedPassthroughReduction(ScanDeviceInfo scanDeviceInfo) {
        if (!DeviceUtils.isWirelessCharging(scanDeviceInfo)) {
            return -1;
        }
        String key = scanDeviceInfo.getDisplayAddress();
        // Passthrough has its own key and a default of 0x05, so it never overwrites the normal
        // reduction choice.
        int cmds = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), key + "_reduction_passthrough", 0x05);
        LogHelper.logDebug("getSavedReduction address = " + key + " & cmds = " + cmds);
        return (byte) cmds;
    }

    /**
     * 保存ES603/EC302降噪选项，仅接受0x01、0x02、0x04
     */
    public static void saveReductionForModel(ScanDeviceInfo scanDeviceInfo, int reduction) {
        // The value check comes first, so 0x03, for example, is discarded without any log even for
        // an ES603.
        if (reduction != 0x01 && reduction != 0x02 && reduction != 0x04) {
            return;
        }
        if (scanDeviceInfo.getProductType() != ProductType.ES603.getType() && scanDeviceInfo.getProductType() != ProductType.EC302.getType()) {
            return;
        }
        String key = scanDeviceInfo.getDisplayAddress();
        LogHelper.logDebug("saveReductionSettings address = " + key + " & cmds = " + reduction);
        // Same key as saveReduction, so for a device that passes both methods' checks, each
        // overwrites the other's value.
        SharedPrefs.getInstance().put(N2Application.getInstance(), key + "_reduction", reduction);
    }

    public static byte getSavedReductionForModel(ScanDeviceInfo scanDeviceInfo) {
        if (scanDeviceInfo.getProductType() != ProductType.ES603.getType() && scanDeviceInfo.getProductType() != ProductType.EC302.getType()) {
            return -1;
        }
        String key = scanDeviceInfo.getDisplayAddress();
        // Reads the shared "_reduction" key with the same 0x01 default as getSavedReduction.
        int cmds = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), key + "_reduction", 0x01);
        LogHelper.logDebug("getSavedReduction address = " + key + " & cmds = " + cmds);
        return (byte) cmds;
    }

}
