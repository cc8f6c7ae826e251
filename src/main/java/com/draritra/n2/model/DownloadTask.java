/*
 * Download job for one MediaItem whose track id and title fall back to the item's own values when
 * unset.
 */
package com.draritra.n2.model;

public class DownloadTask {

    private long trackId;
    private String title;
    private int priority;
    private MediaItem entity;

    public enum TaskStatus {
        WAIT,
        START,
        COMPLETE,
        CANCEL
    }

    public int getPriority() {
        return priority;
    }

    public MediaItem getEntity() {
        return entity;
    }

    /**
     * Copies the entity's mediaId once trackId is zero or negative and caches it; getTitle does
     * the same with the name when the title is empty.
     */
    public long getTrackId() {
        if (trackId <=0 && entity!=null) {
            trackId = entity.getMediaId();
        }
        return trackId;
    }

    public String getTitle() {
        if (title == null || title.isEmpty()) {
            if (entity!=null) {
                title = entity.getName();
            }
        }
        return title;
    }
}
