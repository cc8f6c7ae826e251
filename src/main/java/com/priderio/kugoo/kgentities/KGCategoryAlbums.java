/*
 * Holds a list of category albums under a code and msg pair. The outer class and its DataBean both
 * implement Serializable, so a whole result can go through Java object serialization, provided the
 * List set into data is itself serializable. Every member is a plain field accessor with no
 * validation or copying. The only defaults are Java's own: null for String and List, 0 for int.
 */
package com.priderio.kugoo.kgentities;

import java.io.Serializable;
import java.util.List;

public class KGCategoryAlbums implements Serializable {

    private int code;
    private String msg;
    /**
     * setData stores the caller's list reference and getData returns that same reference, so
     * changes made to it from either side show up in this object.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must stay Serializable because the outer class holds these through data. A non-serializable
     * element would make serializing the outer object fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int albumId;
        private int categoryId;
        private String cover;
        private String intro;
        /**
         * isFinished and isFree are ints, not booleans, and this class does no mapping between
         * them and true/false.
         */
        private int isFinished;
        private int isFree;
        private int musicCount;
        /**
         * price is a whole int, and no scale or currency is applied to it here.
         */
        private int price;
        private int sourceId;
        private int syncOrder;
        private String title;
        private String announcer;

        public int getAlbumId() {
            return albumId;
        }

        public String getAnnouncer() {
            return announcer;
        }

        public void setAnnouncer(String announcer) {
            this.announcer = announcer;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCover() {
            return cover;
        }

        public String getIntro() {
            return intro;
        }

        public int getIsFinished() {
            return isFinished;
        }

        public int getIsFree() {
            return isFree;
        }

        public int getMusicCount() {
            return musicCount;
        }

        public int getPrice() {
            return price;
        }

        public int getSourceId() {
            return sourceId;
        }

        public int getSyncOrder() {
            return syncOrder;
        }

        public String getTitle() {
            return title;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public void setMusicCount(int musicCount) {
            this.musicCount = musicCount;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public void setSyncOrder(int syncOrder) {
            this.syncOrder = syncOrder;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
