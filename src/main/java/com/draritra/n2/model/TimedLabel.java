/*
 * Read-only timestamp and label pair; this class offers no way to set either.
 */
package com.draritra.n2.model;

public class TimedLabel {

    private long timestamp;
    private String label;

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }
}
