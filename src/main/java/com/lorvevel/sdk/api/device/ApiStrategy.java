package com.lorvevel.sdk.api.device;

/**
 * Connection policy an app hands in with its LorvevelDevice: timeouts, retries and scan pacing.
 */
public abstract class ApiStrategy {
    public abstract int getConnectTimeout();

    public abstract int getMaxRetryOnFail();

    public abstract int getNextScanInterval();

    public abstract int getNextScanWindow();

    public abstract int getOfflineTimeout();

    public abstract void reset();
}
