package com.vendor.ota.sdk.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** STAND-IN (vendor upgrade SDK, not served): one progress report of the upgrade. */
public class UpgradeProgress {
    private final ProgressType type;
    private final UpgradeState state;
    private final double uploadProgress;
    private final Confirmation confirmation;
    private final List<ConfirmationOption> options;

    private UpgradeProgress(ProgressType type, UpgradeState state, double uploadProgress,
                            Confirmation confirmation, List<ConfirmationOption> options) {
        this.type = type;
        this.state = state;
        this.uploadProgress = uploadProgress;
        this.confirmation = confirmation;
        this.options = options;
    }

    static UpgradeProgress upload(double percent) {
        return new UpgradeProgress(ProgressType.UPLOAD_PROGRESS, UpgradeState.UPLOAD, percent, null, Collections.emptyList());
    }

    static UpgradeProgress confirm(Confirmation confirmation, ConfirmationOption... options) {
        return new UpgradeProgress(ProgressType.CONFIRMATION, UpgradeState.COMMIT, 100, confirmation, Arrays.asList(options));
    }

    static UpgradeProgress end(UpgradeState state) {
        return new UpgradeProgress(ProgressType.END, state, 100, null, Collections.emptyList());
    }

    public UpgradeState getState() {
        return state;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public ProgressType getType() {
        return type;
    }

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public List<ConfirmationOption> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return type + " " + state + " " + uploadProgress;
    }
}
