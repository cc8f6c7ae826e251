package com.vendor.ota.sdk.core;

import android.content.Context;

/**
 * STAND-IN (vendor upgrade SDK, not served): answers the headset's confirmation; a commit installs
 * the uploaded image and ends the upgrade as COMPLETE, a cancel drops it and ends as ABORTED.
 */
public class ConfirmationRequest extends Request {
    private final Confirmation confirmation;
    private final ConfirmationOption option;
    private final RequestListener<Void, Void, Void> listener;

    public ConfirmationRequest(Confirmation confirmation, ConfirmationOption option, RequestListener<Void, Void, Void> listener) {
        this.confirmation = confirmation;
        this.option = option;
        this.listener = listener;
    }

    @Override
    void run(Context context, PublicationManager publications) {
        boolean commit = confirmation == Confirmation.COMMIT && option != ConfirmationOption.CANCEL;
        if (commit && StandInUpgradeHeadset.get().commit()) {
            publications.publishProgress(UpgradeProgress.end(UpgradeState.COMPLETE));
        } else {
            StandInUpgradeHeadset.get().startUpload();
            publications.publishProgress(UpgradeProgress.end(UpgradeState.ABORTED));
        }
        listener.onComplete(null);
    }
}
