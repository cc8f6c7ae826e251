package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): the phase of the upgrade. */
public enum UpgradeState {
    UPLOAD, VALIDATION, COMMIT, COMPLETE, ABORTED
}
