package com.actions.ibluz.ota.updater;

/**
 * Receives the device's firmware version and module number.
 */
public interface OtaVersionListener {
    void onVersion(String version, String module);
}
