/*
 * Writes strings to the Android error log, splitting long ones; the info and debug methods discard
 * their message.
 */
package com.draritra.n2.fota.control;

import android.util.Log;

public class LogHelper {

    public static void logInfo(String msg) {
    }

    public static void logDebug(String msg) {
    }

    // splits long messages into chunks of 2048 characters
    public static void logLong(String str) {
        if (str.length() < 2048 || str.length() == 2048) {
            Log.e("otaLog f = ", str);
            return;
        }
        // E.g. 5000 characters give two 2048-character entries and a final 904.
        while (str.length() > 2048) {
            String logContent = str.substring(0, 2048);
            str = str.substring(2048);
            Log.e("otaLog s = ", logContent);
        }
        Log.e("otaLog", "--------" + str);
    }
}
