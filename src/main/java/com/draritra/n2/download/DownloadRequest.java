/*
 * Holds the settings for one download: a name, a path, a size, an enabled flag and a byte offset
 * that defaults to 0.
 */
package com.draritra.n2.download;

public class DownloadRequest {
    private String name;
    private long offset = 0;
    private String path;
    private boolean enabled;
    private long size = 0;

    public void setEnabled(boolean enableDownload) {
        this.enabled = enableDownload;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Offset is the only value this class lets callers read back; the other fields have setters
     * only.
     */
    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
