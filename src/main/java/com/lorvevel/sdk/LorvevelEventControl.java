/*
 * Declares the two reads the connector issues once the host link initializes; each answers through
 * its listener.
 */
package com.lorvevel.sdk;

import com.lorvevel.sdk.api.control.LorvevelBaseControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;

public interface LorvevelEventControl extends LorvevelBaseControl {
    void getDeviceType(LorvevelDeviceListener lorvevelDeviceListener);
    void getChipName(LorvevelDeviceListener lorvevelDeviceListener);
}
