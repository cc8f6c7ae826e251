package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.List;

/**
 * A LorvevelBaseMsg with the id DEVICE_INFO whose content is the given List<LorvevelDevice>.
 */
public class LorvevelDeviceInfoMsg extends LorvevelBaseMsg {
    public LorvevelDeviceInfoMsg(List<LorvevelDevice> content) {
        super(LorvevelMessageID.DEVICE_INFO, content);
    }
}
