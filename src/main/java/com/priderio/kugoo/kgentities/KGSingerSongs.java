/*
 * A bean shaped like a singer's song listing: status, error_code and a data wrapper with a total
 * and one row per song. Each row carries the song's hash, file name, album id, extension,
 * duration, size, bitrate, picture address and singer name exactly as its setters received them,
 * with no conversion or checks. Unset strings stay null and unset numbers stay 0.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

/**
 * A singer's songs (getSingerSong).
 */
public class KGSingerSongs {
    /**
     * Null until set; check it before calling getData().getInfo().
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

        public static class InfoBean {
            /**
             * A String kept exactly as given; nothing here normalizes its case or checks its
             * length.
             */
            private String hash;
            private String filename;
            /**
             * This is a String here but an int albumid in KGSingerAlbums, so comparing the two
             * needs a conversion. For example, Integer.parseInt throws NumberFormatException on an
             * empty or non-numeric value.
             */
            private String album_id;
            private String extname;
            /**
             * No unit is attached here; the number is stored as delivered.
             */
            private int duration;
            /**
             * Stored as an int, so it holds at most 2,147,483,647; a larger size cannot be
             * represented in this field.
             */
            private int filesize;
            private int bitrate;
            private String imgurl;
            private String singername;

            public String getHash() {
                return hash;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getAlbum_id() {
                return album_id;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public String getExtname() {
                return extname;
            }

            public void setExtname(String extname) {
                this.extname = extname;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getFilesize() {
                return filesize;
            }

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public int getBitrate() {
                return bitrate;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getSingername() {
                return singername;
            }

            public void setSingername(String singername) {
                this.singername = singername;
            }
        }
    }
}
