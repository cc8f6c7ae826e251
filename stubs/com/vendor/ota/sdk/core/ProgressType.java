package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): what an upgrade progress report is about. */
public enum ProgressType {
    STATE, UPLOAD_PROGRESS, CONFIRMATION, END
}
