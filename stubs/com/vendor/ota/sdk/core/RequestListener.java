package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): a request's progress, completion and failure. */
public interface RequestListener<P, R, E> {
    void onProgress(P progress);

    void onComplete(R result);

    void onError(E error);
}
