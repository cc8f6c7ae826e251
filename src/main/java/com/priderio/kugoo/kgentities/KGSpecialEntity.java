/*
 * Holds a list response: an int code, a message and a list of nested DataBean entries, each
 * describing one item with names, counts and ids. The outer object only stores what setters give
 * it, and callers iterate getData() and read each entry's getters. Nothing here checks the code
 * against the list's contents.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGSpecialEntity {
    private int code;
    private String msg;
    /**
     * Stays null until setData runs, so an empty list and a missing list are different states to
     * callers.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored List itself, not a copy, so changes a caller makes through it show up in
     * this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A static nested class with an implicit no-argument constructor, so entries can be created
     * independently of an outer KGSpecialEntity.
     */
    public static class DataBean {
        private String imgurl;
        private String intro;
        private int suid;
        private int slid;
        private int songcount;
        /**
         * type is kept as a free string; no set of allowed values is enforced.
         */
        private String type;
        private int collectcount;
        private int playcount;
        private String specialname;
        private int specialid;
        private String singername;

        public int getCollectcount() {
            return collectcount;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getIntro() {
            return intro;
        }

        public int getPlaycount() {
            return playcount;
        }

        public String getSingername() {
            return singername;
        }

        public int getSlid() {
            return slid;
        }

        public int getSongcount() {
            return songcount;
        }

        public int getSpecialid() {
            return specialid;
        }

        public String getSpecialname() {
            return specialname;
        }

        public int getSuid() {
            return suid;
        }

        public String getType() {
            return type;
        }

        public void setCollectcount(int collectcount) {
            this.collectcount = collectcount;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setPlaycount(int playcount) {
            this.playcount = playcount;
        }

        public void setSingername(String singername) {
            this.singername = singername;
        }

        public void setSlid(int slid) {
            this.slid = slid;
        }

        public void setSongcount(int songcount) {
            this.songcount = songcount;
        }

        public void setSpecialid(int specialid) {
            this.specialid = specialid;
        }

        public void setSpecialname(String specialname) {
            this.specialname = specialname;
        }

        public void setSuid(int suid) {
            this.suid = suid;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
