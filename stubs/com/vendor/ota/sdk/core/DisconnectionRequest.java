package com.vendor.ota.sdk.core;

import android.content.Context;

/** STAND-IN (vendor upgrade SDK, not served): drops the link to the stand-in headset. */
public class DisconnectionRequest extends Request {
    @Override
    void run(Context context, PublicationManager publications) {
        StandInUpgradeHeadset.get().disconnect();
    }
}
