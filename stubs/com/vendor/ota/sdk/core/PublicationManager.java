package com.vendor.ota.sdk.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (vendor upgrade SDK, not served): hands the upgrade's progress and failures to the
 * registered subscribers on the main thread.
 */
public class PublicationManager {
    private final List<UpgradeSubscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void register(Subscriber subscriber) {
        if (subscriber instanceof UpgradeSubscriber && !subscribers.contains(subscriber)) {
            subscribers.add((UpgradeSubscriber) subscriber);
        }
    }

    void publishProgress(final UpgradeProgress progress) {
        handler.post(() -> {
            for (UpgradeSubscriber s : subscribers) {
                s.onProgress(progress);
            }
        });
    }

    void publishError(final UpgradeFail error) {
        handler.post(() -> {
            for (UpgradeSubscriber s : subscribers) {
                s.onError(error);
            }
        });
    }
}
