/*
 * Holds a list of song entries and reshapes some of them as they are built or read. InfoBean
 * splits a hyphenated remark into a title, and appends the text before the hyphen to filename. Its
 * getters fill in fallbacks for a missing filename, remark and album_id. Several getters write
 * their result back to the field, so reading an entry can change it, and setRemark depends on
 * filename being set first.
 */
package com.priderio.kugoo.kgentities;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The outer wrapper, DataBean and InfoBean implement Serializable, so an InfoBean can also be
 * serialized on its own.
 */
public class KGHotSpecials implements Serializable {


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

            private int bitrate;
            private int duration;
            /**
             * Initialized to "", so an entry built by the no-argument constructor has a non-null
             * extname until a setter or the full constructor replaces it.
             */
            private String extname = "";
            private String filename;
            private int filesize;
            private String hash;
            private String imgurl;
            private String remark;

            private String album_id;

            /**
             * isVip, isPay and lyricUrl are not taken by either constructor, so they stay false,
             * false and null until their setters run.
             */
            private boolean isVip;

            private boolean isPay;

            private String lyricUrl;

            /**
             * remark must not be null, because contains is called on it. When remark has text on
             * both sides of a hyphen, the piece after the first hyphen becomes remark and the
             * piece before is appended to filename: filename "abc" with remark "Singer-Title"
             * gives filename "abc-Singer" and remark "Title". "A-B-C" keeps only "B". "Singer-"
             * splits into one piece and is stored whole. Spaces are kept, so "Singer - Title"
             * yields " Title".
             */
            public InfoBean(int filesize, int bitrate, String filename, String extname, String hash, String remark, int duration, String album_id, String imgurl) {
                this.filesize = filesize;
                this.bitrate = bitrate;
                this.filename = filename;
                this.extname = extname;
                this.hash = hash;
                if (remark.contains("-") && remark.split("-").length > 1) {//可能含有“歌手 - 歌名”
                    String[] split = remark.split("-");
                    this.remark = split[1];
                    filename += "-" + split[0];
                    this.filename = filename;
                } else {
                    this.remark = remark;
                }
                this.duration = duration;
                this.album_id = album_id;
                this.imgurl = imgurl;
            }

            /**
             * Declared explicitly because Java drops the implicit no-argument constructor once the
             * nine-argument one exists.
             */
            public InfoBean() {

            }

            /**
             * Returns "0" for a null or empty id. Otherwise it removes ".0" and stores the result,
             * so "123.0" becomes "123" in both the return value and the field.
             */
            public String getAlbum_id() {
                if (TextUtils.isEmpty(album_id))
                    return "0";
                if (album_id.contains(".0")) {
                    album_id = album_id.replace(".0", "");
                }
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

            /**
             * A missing remark becomes "known", and any ".mp3" is removed. Both changes are
             * written back, so "Title.mp3" reads as "Title" from then on.
             */
            public String getRemark() {
                if (remark == null || remark.equals("")) {
                    remark = "known";
                }
                if (remark.contains(".mp3"))
                    remark = remark.replace(".mp3", "");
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

            public boolean isVip() {
                return isVip;
            }

            public void setVip(boolean vip) {
                isVip = vip;
            }

            public boolean isPay() {
                return isPay;
            }

            public void setPay(boolean pay) {
                isPay = pay;
            }

            /**
             * Splits the remark the same way as the constructor, but appends the singer piece to
             * whatever filename already holds, so call setFilename first. With filename still null
             * the result is "null-Singer", and calling setRemark twice appends twice.
             */
            public void setRemark(String remark) {
                if (remark.contains("-")) {
                    String[] split = remark.split("-");
                    if (split.length > 1) {
                        this.remark = split[1];
                        filename += "-" + split[0];
                        return;
                    }
                }
                this.remark = remark;
            }

            public String getLyricUrl() {
                return lyricUrl;
            }

            public void setLyricUrl(String lyricUrl) {
                this.lyricUrl = lyricUrl;
            }
        }
    }
}
