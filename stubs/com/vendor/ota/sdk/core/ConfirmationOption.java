package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): the answers to a confirmation. */
public enum ConfirmationOption {
    CONFIRM, INTERACTIVE_COMMIT, CANCEL
}
