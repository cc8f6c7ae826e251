/*
 * Holds a list of entries. Unlike the other wrappers, data is a List<DataBean> directly, with no
 * total or nested info list between the outer object and the entries. Each entry is a flat bean of
 * strings plus the int fmtype. Every accessor is a plain read or write, so nulls and empty strings
 * pass through unchanged, and status and error_code are only stored, never checked.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGFMEntities {


    /**
     * Null until set, because no default list is created, so check for null before iterating.
     */
    private List<DataBean> data;
    private int error_code;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String banner;
        /**
         * banner_size and imgurl_size are kept as raw strings, and nothing here parses them into
         * numbers, so any caller needing numeric sizes has to do the parsing itself.
         */
        private String banner_size;
        /**
         * classid and fmid are Strings rather than ints, so comparisons need equals(), not ==, and
         * an id such as "007" keeps its leading zeros.
         */
        private String classid;
        private String classname;
        private String description;
        private String fmid;
        private String fmname;
        /**
         * fmtype is the only int in the entry and reads as 0 when it was never set.
         */
        private int fmtype;
        private String imgurl;
        private String imgurl_size;

        public String getBanner() {
            return banner;
        }

        public String getBanner_size() {
            return banner_size;
        }

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public String getDescription() {
            return description;
        }

        public String getFmid() {
            return fmid;
        }

        public String getFmname() {
            return fmname;
        }

        public int getFmtype() {
            return fmtype;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getImgurl_size() {
            return imgurl_size;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setBanner_size(String banner_size) {
            this.banner_size = banner_size;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFmid(String fmid) {
            this.fmid = fmid;
        }

        public void setFmname(String fmname) {
            this.fmname = fmname;
        }

        public void setFmtype(int fmtype) {
            this.fmtype = fmtype;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setImgurl_size(String imgurl_size) {
            this.imgurl_size = imgurl_size;
        }

    }
}
