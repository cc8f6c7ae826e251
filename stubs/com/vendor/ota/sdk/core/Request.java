package com.vendor.ota.sdk.core;

import android.content.Context;

/** STAND-IN (vendor upgrade SDK, not served): a job the request manager runs. */
public abstract class Request {
    abstract void run(Context context, PublicationManager publications);
}
