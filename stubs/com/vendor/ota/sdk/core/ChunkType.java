package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): which chunk size an update reports. */
public enum ChunkType {
    DEFAULT, AVAILABLE
}
