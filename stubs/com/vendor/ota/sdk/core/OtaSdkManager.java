package com.vendor.ota.sdk.core;

import android.content.Context;

/**
 * STAND-IN for the vendor upgrade SDK's entry point (the SDK is not served). The SDK runs requests
 * (connect, upload, confirm, disconnect) against the stand-in headset {@link StandInUpgradeHeadset}
 * and publishes the upgrade's progress to the registered subscribers. Only the members the app calls.
 */
public final class OtaSdkManager {
    private static Context context;
    private static final PublicationManager publications = new PublicationManager();
    private static final RequestManager requests = new RequestManager(publications);

    private OtaSdkManager() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static PublicationManager getPublicationManager() {
        return publications;
    }

    public static RequestManager getRequestManager() {
        return requests;
    }
}
