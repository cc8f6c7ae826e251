/*
 * Defines how a device is reported as prepared, and how a listener is attached to a device to
 * receive progress percentages with their Protocol and a Holder result.
 */
package com.draritra.n2.fota.listener;

import com.draritra.n2.fota.battery.Holder;
import com.draritra.n2.fota.device.OtaDevice;
import com.draritra.n2.fota.status.Protocol;

public interface OtaCallback {
    void onPrepared(OtaDevice OtaDevice);

    interface Listener {
        void onResult(final Holder extra);

        void onProgress(OtaDevice OtaDevice, int percentage, Protocol protocol);
    }

    void setListener(OtaDevice OtaDevice, Listener listener);
}
