/*
 * Writes an error-level Android log entry tagged with the class's full name.
 */
package com.priderio.common;

import android.util.Log;

public class ErrorLog {
    public static void logError(Class<?> clazz, String message) {
        Log.e(clazz.getName(), message);
    }
}
