/*
 * Declares the listener through which update progress values and UpdateStatus changes are
 * reported.
 */
package com.draritra.n2.fota.dfu;

import com.draritra.n2.fota.status.UpdateStatus;

public interface DfuCallbacks {

    interface Listener {

        void onProgress(final int progress);

        void onStatus(final UpdateStatus status);
    }
}
