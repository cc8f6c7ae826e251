package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.io.Serializable;

/**
 * A result or push: what it is (the message id), its content, and whether the device pushed it.
 */
public class LorvevelBaseMsg implements Serializable {
    private LorvevelMessageID messageId;
    private Object msgContent;
    private boolean push;

    public LorvevelBaseMsg() {
    }

    public LorvevelBaseMsg(LorvevelMessageID messageId, Object msgContent) {
        this.messageId = messageId;
        this.msgContent = msgContent;
    }

    public LorvevelMessageID getMsgID() {
        return messageId;
    }

    public void setMessageId(LorvevelMessageID messageId) {
        this.messageId = messageId;
    }

    public Object getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(Object msgContent) {
        this.msgContent = msgContent;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }
}
