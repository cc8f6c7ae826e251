/*
 * Holds one decoded response in three nested levels: the outer object keeps data plus the
 * error_code and status ints, DataBean keeps total and an info list, and each InfoBean describes
 * one entry. Every member is a plain getter or setter that stores and returns its value unchanged,
 * so nothing is checked or normalized. A caller reaches an InfoBean through getData and then
 * getInfo, and either can return null if its setter was never called.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

/**
 * Not Serializable, unlike the similarly named KGHotSpecials. Its InfoBean carries specialid,
 * specialname and counts rather than song file fields.
 */
public class KGHotSpecial {

    /**
     * data stays null until setData runs, so chaining getData().getInfo() throws on a response
     * that never received data.
     */
    private DataBean data;
    /**
     * error_code and status are stored as received; nothing here compares them or decides whether
     * the response succeeded.
     */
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

    public static class DataBean {

        /**
         * total is stored on its own and is never recomputed from info.size().
         */
        private int total;
        private List<InfoBean> info;

        public int getTotal() {
            return total;
        }

        /**
         * Returns the stored list itself, so changes made through it are seen by every holder of
         * this DataBean.
         */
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
         * specialid, playcount and collectcount are ints: a missing value stays 0, and nothing
         * above Integer.MAX_VALUE fits.
         */
        public static class InfoBean {

            private int collectcount;
            /**
             * imgurl and intro are returned as stored, with no placeholder for null like the one
             * the filename getters in other entities apply.
             */
            private String imgurl;
            private String intro;
            private int playcount;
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

            public void setSpecialid(int specialid) {
                this.specialid = specialid;
            }

            public void setSpecialname(String specialname) {
                this.specialname = specialname;
            }
        }
    }
}
