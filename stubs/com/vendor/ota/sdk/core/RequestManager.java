package com.vendor.ota.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** STAND-IN (vendor upgrade SDK, not served): runs the requests in order on the main thread. */
public class RequestManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PublicationManager publications;

    RequestManager(PublicationManager publications) {
        this.publications = publications;
    }

    public void execute(final Context context, final Request request) {
        handler.post(() -> request.run(context, publications));
    }
}
