package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.List;

/**
 * A LorvevelBaseMsg with the id ANC_STATUS whose content is the given List<LorvevelAncSettings>.
 */
public class LorvevelAncStatusMsg extends LorvevelBaseMsg {
    public LorvevelAncStatusMsg(List<LorvevelAncSettings> content) {
        super(LorvevelMessageID.ANC_STATUS, content);
    }
}
