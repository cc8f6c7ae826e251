package com.actions.ibluz.ota.updater;

/**
 * Progress of an update: packages done of a part's total, a failure code, or completion.
 */
public interface OtaProgressListener {
    void onProgress(int uploadSize, int totalSize);

    void onFailure(int code);

    void onComplete();
}
