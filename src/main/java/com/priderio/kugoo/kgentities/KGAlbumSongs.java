/*
 * Holds one list of songs as plain mutable beans: the outer object carries status and error_code
 * beside a DataBean, and the DataBean carries total and a list of InfoBean entries, one per song
 * file. Every member is a bare field with a getter and setter. No accessor checks or changes a
 * value, and nothing here reads status or error_code, so a caller has to check them before
 * trusting data.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGAlbumSongs {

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

        private int total;
        /**
         * Null until set. Nothing keeps total equal to info.size(), so treat them as separate
         * values.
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
         * Song entries are stored exactly as set, so a null filename or hash stays null. The
         * filename getters in KGDailyRecommend and KGHotSpecials substitute a fallback instead.
         */
        public static class InfoBean {

            private int bitrate;
            private int duration;
            private String extname;
            private String filename;
            private int filesize;
            private String hash;
            /**
             * The field is named isVip, but the accessors isVip() and setVip() form the bean
             * property vip. Code that goes by field names and code that goes by bean properties
             * therefore see different names for the same value.
             */
            private boolean isVip;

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

            public boolean isVip() {
                return isVip;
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
                this.filename = filename;
            }

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setVip(boolean vip) {
                isVip = vip;
            }
        }
    }
}
