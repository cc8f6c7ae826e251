package app.common.base.util;

import android.util.Log;

/**
 * Stand-in for the common base library's logger (the library is not served): writes to logcat.
 */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
