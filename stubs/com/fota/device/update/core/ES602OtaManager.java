package com.fota.device.update.core;

import android.content.Context;

/**
 * STAND-IN (ES602 firmware-update SDK, proprietary and not served): the home screen only
 * initialises it with the application before opening the ES602 update screen.
 */
public final class ES602OtaManager {

    private static Context appContext;

    private ES602OtaManager() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
