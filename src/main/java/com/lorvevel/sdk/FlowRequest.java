/*
 * Carries one queued SDK request: the flow type that picks the control which runs it, a message
 * ID, optional parameters and the listener for the result. Fields are set only by the constructors
 * and there are no setters.
 */
package com.lorvevel.sdk;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.HashMap;

public class FlowRequest {
    private LorvevelSdk.FlowType flowType;
    private LorvevelMessageID messageId;
    /**
     * Null when the three-argument constructor is used, so any reader of getParams must accept
     * null.
     */
    private HashMap<String, Object> params;
    private LorvevelDeviceListener listener;

    public FlowRequest(LorvevelSdk.FlowType type, LorvevelMessageID messageId,
                       LorvevelDeviceListener listener) {
        this.flowType = type;
        this.messageId = messageId;
        this.listener = listener;
    }

    public FlowRequest(LorvevelSdk.FlowType type, LorvevelMessageID messageId,
                       HashMap<String, Object> params,
                       LorvevelDeviceListener listener) {
        this.flowType = type;
        this.messageId = messageId;
        this.listener = listener;
        this.params = params;
    }

    public LorvevelMessageID getMessageId() {
        return messageId;
    }

    public LorvevelSdk.FlowType getFlowType() {
        return flowType;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public LorvevelDeviceListener getListener() {
        return listener;
    }
}
