package com.draritra.n2.activity.ecs3001t_ota;

import android.util.Log;

/**
 * Error-level log of the OTA services.
 */
public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
