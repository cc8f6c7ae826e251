/*
 * A bean shaped like the singer listing answer. It has status and error_code at the top, and data
 * wraps a total and the list of rows, each row a singer with id, name, picture address and song
 * and album counts. Values are filled and read only through the plain getters and setters, and
 * nothing here checks or derives a value, so unset objects stay null and unset numbers stay 0.
 */
package com.priderio.kugoo.kgentities;

import java.io.Serializable;
import java.util.List;

/**
 * Singer list answer (getSingerList): status 1 with data.info, one row per singer.
 */
public class KGSinger {
    /**
     * Null until set, so a reader must check it before calling getData().getInfo().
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

    /**
     * The underscore stays in the method name, so the bean property keeps the name error_code.
     */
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
        /**
         * Set apart from total; nothing here ties total to info.size().
         */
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
         * Only the row type is Serializable, so one singer can pass through Java serialization on
         * its own; DataBean and KGSinger cannot.
         */
        public static class InfoBean implements Serializable {
            private int singerid;
            private String singername;
            private String imgurl;
            private int songcount;
            private int albumcount;

            public int getSingerid() {
                return singerid;
            }

            public void setSingerid(int singerid) {
                this.singerid = singerid;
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

            public int getSongcount() {
                return songcount;
            }

            public void setSongcount(int songcount) {
                this.songcount = songcount;
            }

            public int getAlbumcount() {
                return albumcount;
            }

            public void setAlbumcount(int albumcount) {
                this.albumcount = albumcount;
            }
        }
    }
}
