/*
 * Holds an album-detail result as plain mutable state. An outer object carries status and
 * error_code next to one DataBean, and the DataBean carries the album's own fields. No method
 * computes or checks anything: each getter returns its field and each setter overwrites it. Values
 * therefore enter only through setters or reflection and leave only through getters.
 */
package com.priderio.kugoo.kgentities;

public class KGAlbumDetail {

    /**
     * Stays null until setData is called, so callers must null-check getData() before reading any
     * album field through it.
     */
    private DataBean data;
    /**
     * Unset int fields read as 0, so a status or error_code of 0 cannot be told apart from one
     * that was never set.
     */
    private int status;
    private int error_code;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }



    /**
     * Static nested, so it can be created without an outer instance. Its accessor names follow the
     * snake_case fields, and renaming a getter/setter pair changes the bean property name that
     * introspection derives from it.
     */
    public static class DataBean {

        private String album_name;
        private int albumid;
        private int collect_count;
        private String imgurl;
        private String intro;
        /**
         * Kept as a raw String; no parsing or format check is done here.
         */
        private String publishtime;
        private int sex_type;
        private String singer_name;
        private int singerid;
        private int song_count;

        public String getAlbum_name() {
            return album_name;
        }

        public int getAlbumid() {
            return albumid;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getIntro() {
            return intro;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public int getSex_type() {
            return sex_type;
        }

        public String getSinger_name() {
            return singer_name;
        }

        public int getSingerid() {
            return singerid;
        }

        public int getSong_count() {
            return song_count;
        }

        public void setAlbum_name(String album_name) {
            this.album_name = album_name;
        }

        public void setAlbumid(int albumid) {
            this.albumid = albumid;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public void setSex_type(int sex_type) {
            this.sex_type = sex_type;
        }

        public void setSinger_name(String singer_name) {
            this.singer_name = singer_name;
        }

        public void setSingerid(int singerid) {
            this.singerid = singerid;
        }

        public void setSong_count(int song_count) {
            this.song_count = song_count;
        }
    }
}
