/*
 * Wraps one song result as an outer object with a status, an error code and a single nested
 * DataBean of song fields. Callers read getData() and then its getters. Every field defaults to 0
 * or null until a setter runs, and no value is validated.
 */
package com.priderio.kugoo.kgentities;

public class KGSongDetail {
    private DataBean data;
    /**
     * The accessor names keep the underscore (getError_code), so under JavaBeans naming the
     * property is error_code, not errorCode; renaming the getter or setter changes the property
     * name that any accessor-based mapper sees.
     */
    private int error_code;
    private int status;

    /**
     * Returns null when setData was never called, so check it before reading song fields.
     */
    public DataBean getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static, so it can be created without an outer KGSongDetail instance, which reflective or
     * no-argument construction needs.
     */
    public static class DataBean {
        private int bitrate;
        private String choric_singer;
        private int duration;
        private String file_name;
        private int filesize;
        private String imgurl;
        private String intro;
        /**
         * singer_name and choric_singer are separate strings; nothing joins or compares them.
         */
        private String singer_name;
        private int singerid;
        private String song_name;

        public int getBitrate() {
            return bitrate;
        }

        public String getChoric_singer() {
            return choric_singer;
        }

        public int getDuration() {
            return duration;
        }

        public String getFile_name() {
            return file_name;
        }

        public int getFilesize() {
            return filesize;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getIntro() {
            return intro;
        }

        public String getSinger_name() {
            return singer_name;
        }

        public int getSingerid() {
            return singerid;
        }

        public String getSong_name() {
            return song_name;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public void setChoric_singer(String choric_singer) {
            this.choric_singer = choric_singer;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFilesize(int filesize) {
            this.filesize = filesize;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setSinger_name(String singer_name) {
            this.singer_name = singer_name;
        }

        public void setSingerid(int singerid) {
            this.singerid = singerid;
        }

        public void setSong_name(String song_name) {
            this.song_name = song_name;
        }
    }
}
