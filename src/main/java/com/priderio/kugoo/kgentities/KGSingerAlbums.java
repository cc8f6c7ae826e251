/*
 * A bean shaped like a singer's album listing, with the same status, error_code and data wrapper
 * as the singer listing. Each row is one album holding its id, name, singer name, picture address,
 * publish time and intro. It only stores what its setters are given and parses or checks nothing,
 * so unset objects stay null and unset numbers stay 0.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

/**
 * A singer's albums (getSingerAlbum).
 */
public class KGSingerAlbums {
    /**
     * Null until set; check it before reaching into info.
     */
    private DataBean data;
    private int error_code;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {
        private int total;
        private List<InfoBean> info;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * Unlike the singer rows, this row type is not Serializable, so Java serialization cannot
         * write it as it stands.
         */
        public static class InfoBean {
            /**
             * This is an int, while the song rows in KGSingerSongs hold album_id as a String, so
             * matching a song to its album needs a conversion on one side.
             */
            private int albumid;
            private String albumname;
            private String singername;
            private String imgurl;
            /**
             * Kept as raw text; any parsing into a date is left to whoever reads the value.
             */
            private String publishtime;
            private String intro;

            public int getAlbumid() {
                return albumid;
            }

            public void setAlbumid(int albumid) {
                this.albumid = albumid;
            }

            public String getAlbumname() {
                return albumname;
            }

            public void setAlbumname(String albumname) {
                this.albumname = albumname;
            }

            public String getSingername() {
                return singername;
            }

            public void setSingername(String singername) {
                this.singername = singername;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getPublishtime() {
                return publishtime;
            }

            public void setPublishtime(String publishtime) {
                this.publishtime = publishtime;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
