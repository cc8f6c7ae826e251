/*
 * Checks whether the device location setting is on and opens the system location settings screen.
 */
package com.priderio.common;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        try {
            // Any mode other than off counts as enabled; a missing setting gives false.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
