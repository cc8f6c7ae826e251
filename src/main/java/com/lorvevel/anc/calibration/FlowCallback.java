package com.lorvevel.anc.calibration;

import com.lorvevel.anc.event.PacketData;

/**
 * Reports of a calibration flow: each label the flow passes and its final result.
 */
public interface FlowCallback {
    void onResultUpdate(PacketData data);

    void onMessage(String message);
}
