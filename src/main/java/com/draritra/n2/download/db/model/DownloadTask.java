/*
 * Holds one download's identity, locations and progress as plain mutable fields with getters and
 * setters and no checks. DownloadDao reads these fields to save a row and fills them when loading
 * rows. Being Serializable lets the whole object travel between components.
 */
package com.draritra.n2.download.db.model;

import java.io.Serializable;

/**
 * One download as the table downloadinfo keeps it, and as the download broadcasts carry it
 * (extra "SQLDownLoadInfo"): the task id and the tag are the key a download is added under, the
 * save path the file it ends in.
 */
public class DownloadTask implements Serializable {
    private String taskId;
    /**
     * Together with taskId, this forms the row key that DownloadDao updates and deletes by.
     */
    private String userId;
    private String url;
    /**
     * DownloadDao does not persist this field; on load it is set equal to url.
     */
    private String sourceUrl;
    private String savePath;
    private String fileName;
    /**
     * These are the total size and the amount already written. Both round-trip through DownloadDao
     * as decimal strings.
     */
    private long fileSize;
    private long downloadSize;
    private String tag;
    /**
     * Not persisted by DownloadDao, so tasks loaded from the table keep the default 0.
     */
    private int type;
    /**
     * Defaults to false for a new instance, and DownloadDao sets it to true for every loaded task.
     */
    private boolean resumable;
    /**
     * Not persisted, so a loaded task is always false.
     */
    private boolean cacheable;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }
}
