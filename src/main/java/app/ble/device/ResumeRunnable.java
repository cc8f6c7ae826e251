/*
 * Wraps, as a Runnable, the failing of the connect continuation held by a ConnectState with a
 * given BleException.
 */
package app.ble.device;

import kotlin.ResultKt;

/**
 * Resumes the pending connect continuation with the given exception.
 */
public final class ResumeRunnable implements Runnable {
    public final BleDeviceManager.ConnectState connectState;
    public final BleDeviceManager.BleException exception;

    @Override
    public final void run() {
        // The exception goes through Kotlin's Result failure wrapper, so the suspended connect
        // call resumes by throwing it.
        this.connectState.continuation.resumeWith(ResultKt.createFailure(this.exception));
    }

    public ResumeRunnable(BleDeviceManager.ConnectState connectState, BleDeviceManager.BleException exception) {
        this.connectState = connectState;
        this.exception = exception;
    }
}
