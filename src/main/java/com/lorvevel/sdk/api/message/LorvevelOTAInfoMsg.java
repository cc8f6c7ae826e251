package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

/**
 * A LorvevelBaseMsg with the id FOTA_STATUS whose content is the given LorvevelOTAInfo.
 */
public class LorvevelOTAInfoMsg extends LorvevelBaseMsg {
    public LorvevelOTAInfoMsg(LorvevelOTAInfo content) {
        super(LorvevelMessageID.FOTA_STATUS, content);
    }
}
