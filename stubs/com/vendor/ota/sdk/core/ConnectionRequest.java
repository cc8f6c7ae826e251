package com.vendor.ota.sdk.core;

import android.content.Context;

/** STAND-IN (vendor upgrade SDK, not served): connects the stand-in headset at the address. */
public class ConnectionRequest extends Request {
    private final String address;
    private final RequestListener<Void, Void, BluetoothStatus> listener;

    public ConnectionRequest(String address, RequestListener<Void, Void, BluetoothStatus> listener) {
        this.address = address;
        this.listener = listener;
    }

    @Override
    void run(Context context, PublicationManager publications) {
        listener.onProgress(null);
        if (StandInUpgradeHeadset.get().connect(address)) {
            listener.onComplete(null);
        } else {
            listener.onError(BluetoothStatus.DEVICE_NOT_FOUND);
        }
    }
}
