/*
 * Holds one page of album entries in a three-level shape: status and error_code sit beside a
 * DataBean, whose total and info list hold InfoBean entries. Every accessor is a plain read or
 * write with no defaults or checks, so null strings and zero counts pass through unchanged and
 * status is never inspected here.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGCateAlbums {

    private DataBean data;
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

    public static class DataBean {

        /**
         * total is independent of info, and nothing here makes it match info.size(), so paging
         * code has to treat the two as separate values.
         */
        private int total;
        private List<InfoBean> info;

        public int getTotal() {
            return total;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * Each album entry is keyed by the int specialid. specialname, intro and imgurl are free
         * strings, and collectcount, playcount and songcount are counts with no validation, so
         * negative or zero values are kept as given.
         */
        public static class InfoBean {

            private int collectcount;
            private String imgurl;
            private String intro;
            /**
             * The counts are 32-bit ints, so the type caps them at 2,147,483,647.
             */
            private int playcount;
            private int songcount;
            private int specialid;
            private String specialname;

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

            public int getSongcount() {
                return songcount;
            }

            public int getSpecialid() {
                return specialid;
            }

            public String getSpecialname() {
                return specialname;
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

            public void setSongcount(int songcount) {
                this.songcount = songcount;
            }

            public void setSpecialid(int specialid) {
                this.specialid = specialid;
            }

            public void setSpecialname(String specialname) {
                this.specialname = specialname;
            }
        }
    }
}
