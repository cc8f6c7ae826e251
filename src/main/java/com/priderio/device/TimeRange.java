/*
 * Holds one titled time span with an optional label and note as a Serializable bean. The setters
 * do no checks, so endTime may precede startTime, and the unit of both longs is whatever callers
 * use.
 */
package com.priderio.device;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so changing the fields can break reading of previously
 * serialized ranges.
 */
public class TimeRange implements Serializable {

    private String title;
    private String label;
    private String note;
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

}
