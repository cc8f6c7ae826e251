/*
 * Declares callbacks for an id-based progress, result, cancel, close and state change.
 */
package com.draritra.n2.keyboard;

public interface KeyboardCallback {
    void onProgress(long id);
    void onResult(boolean result);
    void onCancel();
    void onClosed();
    void onStateChanged(boolean result);
}
