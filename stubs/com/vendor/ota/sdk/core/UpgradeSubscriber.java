package com.vendor.ota.sdk.core;

/** STAND-IN (vendor upgrade SDK, not served): hears the upgrade's chunk size, progress and failure. */
public interface UpgradeSubscriber extends Subscriber {
    void onChunkSize(ChunkType type, int size);

    void onProgress(UpgradeProgress progress);

    void onError(UpgradeFail error);
}
