/*
 * Holds a song-list response: an int code, a message and a list of nested DataBean entries, each
 * carrying size, bitrate, hash and privilege fields for one song in several variants. The shape
 * follows the same code/msg/data layout as KGSpecialEntity but with a different entry type.
 * Setters store values as given and getters return them unchanged; no decision about the fields is
 * made here.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGSpecialSongs {

    private int code;
    private String msg;
    /**
     * Null until setData runs; getData hands back this same List reference, so edits made through
     * it change this object.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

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
     * Each entry groups three parallel variants by suffix: hash/filesize/privilege,
     * hash320/filesize320/privilege320 and sqhash/sqfilesize/sqprivilege, plus m4afilesize with no
     * matching hash. The class keeps no link between a variant's hash and its size.
     */
    public static class DataBean {
        private int duration;
        private int bitrate;
        private int m4afilesize;
        private String filename;
        private int albumid;
        private int filesize;
        private int privilege;
        private String hash320;
        private String hash;
        /**
         * specialid is a double while albumid is an int, so an id read from here may need
         * conversion before it is compared with int ids. A double holds integers exactly only up
         * to 2^53.
         */
        private double specialid;
        private int feetype;
        /**
         * extname is stored as given, with or without a leading dot; nothing here normalises it.
         */
        private String extname;
        private int sqprivilege;
        /**
         * sqfilesize is a double, whereas filesize, filesize320 and m4afilesize are int, which
         * caps those three at 2147483647. Changing either type alters what values the setters
         * accept.
         */
        private double sqfilesize;
        /**
         * hasAccompany is an int, not a boolean, so any integer value is stored as given.
         */
        private int hasAccompany;
        private String mvhash;
        private int privilege320;
        private int filesize320;
        private String sqhash;

        public int getAlbumid() {
            return albumid;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getDuration() {
            return duration;
        }

        public String getExtname() {
            return extname;
        }

        public int getFeetype() {
            return feetype;
        }

        public String getFilename() {
            return filename;
        }

        public int getFilesize() {
            return filesize;
        }

        public int getFilesize320() {
            return filesize320;
        }

        public int getHasAccompany() {
            return hasAccompany;
        }

        public String getHash() {
            return hash;
        }

        public String getHash320() {
            return hash320;
        }

        public int getM4afilesize() {
            return m4afilesize;
        }

        public String getMvhash() {
            return mvhash;
        }

        public int getPrivilege() {
            return privilege;
        }

        public int getPrivilege320() {
            return privilege320;
        }

        public double getSpecialid() {
            return specialid;
        }

        public double getSqfilesize() {
            return sqfilesize;
        }

        public String getSqhash() {
            return sqhash;
        }

        public int getSqprivilege() {
            return sqprivilege;
        }

        public void setAlbumid(int albumid) {
            this.albumid = albumid;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setExtname(String extname) {
            this.extname = extname;
        }

        public void setFeetype(int feetype) {
            this.feetype = feetype;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setFilesize(int filesize) {
            this.filesize = filesize;
        }

        public void setFilesize320(int filesize320) {
            this.filesize320 = filesize320;
        }

        public void setHasAccompany(int hasAccompany) {
            this.hasAccompany = hasAccompany;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setHash320(String hash320) {
            this.hash320 = hash320;
        }

        public void setM4afilesize(int m4afilesize) {
            this.m4afilesize = m4afilesize;
        }

        public void setMvhash(String mvhash) {
            this.mvhash = mvhash;
        }

        public void setPrivilege(int privilege) {
            this.privilege = privilege;
        }

        public void setPrivilege320(int privilege320) {
            this.privilege320 = privilege320;
        }

        public void setSpecialid(double specialid) {
            this.specialid = specialid;
        }

        public void setSqfilesize(double sqfilesize) {
            this.sqfilesize = sqfilesize;
        }

        public void setSqhash(String sqhash) {
            this.sqhash = sqhash;
        }

        public void setSqprivilege(int sqprivilege) {
            this.sqprivilege = sqprivilege;
        }
    }
}
