package com.priderio.device;

import java.util.ArrayList;
import java.util.List;

public class SegmentData {
    private String name;
    private List<TimeRange> segments = new ArrayList<>();
    private final List<byte[]> rawFrames = new ArrayList<>();
    private final List<int[]> indexes = new ArrayList<>();

    /**
     * Clears the current list, which may be one a caller passed earlier, unless that same list
     * is passed again. A non-empty
     * argument is then adopted by reference.
     */
    public void setSegments(List<TimeRange> segments) {
        if (segments != this.segments) {
            this.segments.clear();
        }
        if (segments != null && segments.size() > 0) {
            this.segments = segments;
        }
    }

    public void setName(String name) {
        this.name = name;
    }
}
