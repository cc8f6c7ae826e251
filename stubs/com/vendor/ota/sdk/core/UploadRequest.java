package com.vendor.ota.sdk.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * STAND-IN (vendor upgrade SDK, not served): sends the image file to the connected stand-in headset
 * in chunks, publishing the upload percentage, then asks for the commit to be confirmed.
 */
public class UploadRequest extends Request {
    private static final int CHUNK = 4096;
    private final Uri file;
    private final UploadOptions options;
    private final RequestListener<Void, Void, Void> listener;

    public UploadRequest(Uri file, UploadOptions options, RequestListener<Void, Void, Void> listener) {
        this.file = file;
        this.options = options;
        this.listener = listener;
    }

    @Override
    void run(Context context, PublicationManager publications) {
        StandInUpgradeHeadset headset = StandInUpgradeHeadset.get();
        byte[] image;
        try {
            image = Files.readAllBytes(new File(file.getPath()).toPath());
        } catch (IOException e) {
            image = new byte[0];
        }
        if (!headset.isConnected()) {
            publications.publishError(new UpgradeFail("NOT_CONNECTED"));
            listener.onError(null);
            return;
        }
        if (image.length == 0) {
            publications.publishError(new UpgradeFail("FILE_ERROR"));
            listener.onError(null);
            return;
        }
        headset.startUpload();
        for (int offset = 0; offset < image.length; offset += CHUNK) {
            headset.write(Arrays.copyOfRange(image, offset, Math.min(image.length, offset + CHUNK)));
            publications.publishProgress(UpgradeProgress.upload(100.0 * Math.min(image.length, offset + CHUNK) / image.length));
        }
        publications.publishProgress(UpgradeProgress.confirm(Confirmation.COMMIT,
                ConfirmationOption.CONFIRM, ConfirmationOption.INTERACTIVE_COMMIT));
        listener.onComplete(null);
    }
}
