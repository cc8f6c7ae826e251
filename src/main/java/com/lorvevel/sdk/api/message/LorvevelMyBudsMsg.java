package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

/**
 * A LorvevelBaseMsg with the id FIND_ME_STATUS whose content is the given LorvevelMyBudsInfo.
 */
public class LorvevelMyBudsMsg extends LorvevelBaseMsg {
    public LorvevelMyBudsMsg(LorvevelMyBudsInfo content) {
        super(LorvevelMessageID.FIND_ME_STATUS, content);
    }
}
