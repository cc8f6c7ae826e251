package com.actions.ibluz.ota.updater;

/**
 * Link to the device that OtaUpdater sends its frames through.
 */
public interface OtaDataSender {
    void send(byte[] data);
}
