/*
 * Mutable record of integer settings and byte arrays that UserTriggerAncStage's callback hands to
 * resultSink.notifyEvent. It implements Serializable, so when it is serialized every field travels
 * with it, including both arrays and both strings. Each field is written on its own through its
 * setter, and nothing checks combinations of values.
 */
package com.lorvevel.anc.event;

import java.io.Serializable;

public class PacketData implements Serializable {
    /**
     * Every int field starts at -1, so a reader can tell a field that was never set from one set
     * to 0; the fields from channel onward have a setter but no getter in this class.
     */
    private int level = -1;
    private int offset = -1;
    private int rate = -1;
    private int count = -1;
    /**
     * Both arrays start null, so getPayload and getResponse return null until their setters run.
     */
    private byte[] payload = null;
    private byte[] response = null;
    private int channel = -1;
    private int mode = -1;
    private int sampleRate = -1;
    private int delay = -1;
    private int moduleId = -1;
    private int commandId = -1;
    private int flags = -1;
    private int index = -1;
    private int step = -1;
    private int retryCount = -1;
    private int priority = -1;
    private int timeout = -1;
    /**
     * stageName and label default to null and have setters only.
     */
    private String stageName;
    private String label;

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Stores the caller's array reference as is, so later changes the caller makes to that array
     * show up through getPayload.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }


    public void setDelay(int delay) {
        this.delay = delay;
    }


    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }


    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }


    public void setIndex(int index) {
        this.index = index;
    }


    public void setStep(int step) {
        this.step = step;
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
