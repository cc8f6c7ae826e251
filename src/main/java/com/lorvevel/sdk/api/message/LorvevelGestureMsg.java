package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.List;

/**
 * A LorvevelBaseMsg with the id GESTURE_STATUS whose content is the given List<LorvevelGestureSettings>.
 */
public class LorvevelGestureMsg extends LorvevelBaseMsg {
    public LorvevelGestureMsg(List<LorvevelGestureSettings> content) {
        super(LorvevelMessageID.GESTURE_STATUS, content);
    }
}
