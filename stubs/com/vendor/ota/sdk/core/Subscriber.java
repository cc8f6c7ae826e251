package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): what the publication manager registers. */
public interface Subscriber {
}
