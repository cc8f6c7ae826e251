/*
 * Holds a decoded album search response: the outer object wraps data with error_code and status,
 * DataBean carries one page of results through page, pagesize, total and the info list, and each
 * InfoBean describes one album with its name, image, intro, language, singer and song count. Every
 * getter and setter stores or returns its field unchanged, so no value is parsed or defaulted.
 * Reading an album goes through getData, getInfo and then the list, and either of the first two
 * can be null if never set.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGSearchAlbums {

    /**
     * data stays null until setData is called.
     */
    private DataBean data;
    private int error_code;
    private int status;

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
     * page, pagesize and total are stored as received. Nothing checks that info.size() fits
     * pagesize or that page lies within total.
     */
    public static class DataBean {

        private int page;
        private int pagesize;
        private int total;
        /**
         * info is null until setInfo runs; nothing here pads or trims it to pagesize.
         */
        private List<InfoBean> info;

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getTotal() {
            return total;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            /**
             * album_id is an int here, but a String in KGSearchSongs and KGHotSpecials, so
             * matching albums across these types needs a conversion. singer_id is a String.
             */
            private int album_id;
            private String albumname;
            /**
             * The image field is named img here, while the other entities use imgurl, so code
             * copying between them must map the names.
             */
            private String img;
            private String intro;
            /**
             * language is free text stored exactly as received.
             */
            private String language;
            /**
             * publish_time is kept as an unparsed string.
             */
            private String publish_time;
            private String singer;
            private String singer_id;
            /**
             * song_count is an int that reads 0 when absent and is not checked against any song
             * list, since this type holds none.
             */
            private int song_count;

            public int getAlbum_id() {
                return album_id;
            }

            public String getAlbumname() {
                return albumname;
            }

            public String getImg() {
                return img;
            }

            public String getIntro() {
                return intro;
            }

            public String getLanguage() {
                return language;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public String getSinger() {
                return singer;
            }

            public String getSinger_id() {
                return singer_id;
            }

            public int getSong_count() {
                return song_count;
            }

            /**
             * Takes an int, so a String album_id from KGSearchSongs must be parsed before it can
             * be passed here.
             */
            public void setAlbum_id(int album_id) {
                this.album_id = album_id;
            }

            public void setAlbumname(String albumname) {
                this.albumname = albumname;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setPublish_time(String publish_time) {
                this.publish_time = publish_time;
            }

            /**
             * singer and singer_id are set independently; changing one does not touch the other.
             */
            public void setSinger(String singer) {
                this.singer = singer;
            }

            public void setSinger_id(String singer_id) {
                this.singer_id = singer_id;
            }

            public void setSong_count(int song_count) {
                this.song_count = song_count;
            }
        }
    }
}
