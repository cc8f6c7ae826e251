package com.lorvevel.anc;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Test helper: a device listener that keeps each reply, its content on success, else the status and the content. */
final class ReplyRecorder implements LorvevelDeviceListener {
    final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        onChanged(code, msg);
    }

    public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        events.add(code == LorvevelStatusCode.STATUS_SUCCESS ? msg.getMsgContent() : code + " " + msg.getMsgContent());
    }
}
