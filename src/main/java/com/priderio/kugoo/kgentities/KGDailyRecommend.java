/*
 * Holds a list of recommended songs in the status, error_code and DataBean wrapper shape. All
 * three levels implement Serializable, so the whole graph or a single InfoBean can be written out.
 * Every accessor is plain except getFilename, which replaces a missing filename with a fallback
 * and stores it, so the first read can change the object.
 */
package com.priderio.kugoo.kgentities;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and copies serialized before the change then fail to deserialize.
 */
public class KGDailyRecommend implements Serializable {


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

    public static class DataBean implements Serializable {

        private List<InfoBean> info;
        private int total;

        public List<InfoBean> getInfo() {
            return info;
        }

        public int getTotal() {
            return total;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class InfoBean implements Serializable {

            /**
             * album_id is an int here, while KGHotSpecials keeps album_id as a String and
             * normalizes forms like "123.0", so moving an id between the two needs a conversion.
             */
            private int album_id;
            private int bitrate;
            private int duration;
            private String extname;
            private String filename;
            private int filesize;
            private String hash;
            private String imgurl;
            private String remark;

            public int getAlbum_id() {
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

            /**
             * A null or empty filename is overwritten in the field with "unknown-unknown", so
             * later reads and any serialization after this call see the fallback. Before the first
             * call the field can still be null. For example, setFilename("") followed by
             * getFilename() returns "unknown-unknown", and the field now holds it.
             */
            public String getFilename() {
                if (filename == null || filename.equals(""))    //某些数据为空
                    filename = "unknown-unknown";
                return filename;
            }

            public int getFilesize() {
                return filesize;
            }

            public String getHash() {
                return hash;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getRemark() {
                return remark;
            }

            public void setAlbum_id(int album_id) {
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
                this.filename = filename;
            }

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
