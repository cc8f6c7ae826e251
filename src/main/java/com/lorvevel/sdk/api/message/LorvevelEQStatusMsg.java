package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.List;

/**
 * A LorvevelBaseMsg with the id PEQ_INFO whose content is the given List<LorvevelEQSettings>.
 */
public class LorvevelEQStatusMsg extends LorvevelBaseMsg {
    public LorvevelEQStatusMsg(List<LorvevelEQSettings> content) {
        super(LorvevelMessageID.PEQ_INFO, content);
    }
}
