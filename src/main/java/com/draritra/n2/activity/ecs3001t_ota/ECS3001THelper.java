package com.draritra.n2.activity.ecs3001t_ota;

import android.content.Context;

import com.priderio.common.SharedPrefs;

/**
 * Preferences of the OTA screens and services; the default's type picks the stored type.
 */
public class ECS3001THelper {
    public static Object getPreference(Context context, String key, Object defaultValue) {
        return SharedPrefs.getInstance().get(context, key, defaultValue);
    }

    public static void putPreference(Context context, String key, Object value) {
        SharedPrefs.getInstance().put(context, key, value);
    }
}
