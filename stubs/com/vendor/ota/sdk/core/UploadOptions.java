package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): options of an upload. */
public class UploadOptions {
    final boolean logged;

    public UploadOptions(boolean logged) {
        this.logged = logged;
    }
}
