/*
 * Holds a decoded rank detail response: the outer object wraps data with error_code and status,
 * DataBean holds total and an info list, and each InfoBean describes one song file by album_id,
 * bitrate, duration, extname, filename, filesize, hash and remark. setFilename is the only method
 * with logic; every other getter and setter stores or returns its field unchanged. Because the
 * placeholder is written on set, getFilename has no side effect and repeated reads return the same
 * value.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGRankDetail {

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

    public static class DataBean {

        private int total;
        /**
         * info is null until setInfo runs, and total is never recomputed from it.
         */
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
         * Here the filename placeholder is applied in the setter, not the getter. An instance
         * whose setFilename was never called still returns null.
         */
        public static class InfoBean {

            /**
             * Returned exactly as stored; unlike KGHotSpecials, ".0" is not stripped and empty
             * does not become "0".
             */
            private String album_id;
            private int bitrate;
            private int duration;
            private String extname;
            /**
             * Since setFilename replaces null and empty, this field is either null, if never set,
             * or a non-empty string.
             */
            private String filename;
            private int filesize;
            private String hash;
            /**
             * remark is stored and returned whole, with no split on "-" and no removal of ".mp3"
             * as in KGHotSpecials.
             */
            private String remark;

            public String getAlbum_id() {
                return album_id;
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

            public String getFilename() {
                return filename;
            }

            public int getFilesize() {
                return filesize;
            }

            public String getHash() {
                return hash;
            }


            /**
             * Can return null or empty, so a caller needing display text must supply its own
             * fallback.
             */
            public String getRemark() {
                return remark;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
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

            public void setFilename(String filename) {
                // Null or empty becomes "unknown-unknown". Any other value, including whitespace
                // only, is stored unchanged.
                if (filename == null || filename.equals(""))
                    this.filename = "unknown-unknown";
                else
                    this.filename = filename;
            }

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }


            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
