/*
 * Supplies fixed connection settings to the SDK device strategy: a 90000 connect timeout and three
 * retries on failure. Scan interval, scan window and offline timeout return 0, and reset does
 * nothing.
 */
package com.priderio.ota;

import com.lorvevel.sdk.api.device.ApiStrategy;

public class DeviceApiStrategy extends ApiStrategy {
    int connectTimeout = 90000;
    int maxRetryOnFail = 3;


    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getMaxRetryOnFail() {
        return maxRetryOnFail;
    }

    @Override
    public int getNextScanInterval() {
        return 0;
    }

    @Override
    public int getNextScanWindow() {
        return 0;
    }

    @Override
    public int getOfflineTimeout() {
        return 0;
    }

    @Override
    public void reset() {

    }
}
