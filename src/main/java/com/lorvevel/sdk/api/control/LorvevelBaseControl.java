package com.lorvevel.sdk.api.control;

/**
 * Global listeners hear every result and push of every control.
 */
public interface LorvevelBaseControl {
    void registerGlobalListener(LorvevelDeviceListener listener);

    void unregisterGlobalListener(LorvevelDeviceListener listener);
}
