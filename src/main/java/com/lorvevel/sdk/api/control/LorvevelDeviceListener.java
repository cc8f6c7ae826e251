package com.lorvevel.sdk.api.control;

import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

/**
 * onRead answers a request; onChanged carries a setting change or a push from the device.
 */
public interface LorvevelDeviceListener {
    void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg);

    void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg);
}
