/*
 * Models a JSON response for Gson: a code and msg with data, a list of entries that each describe
 * one song by its hash and album id. Each entry also carries album and singer names, int flags, a
 * nested info object of file details and a nested trans_param object. Gson fills the private
 * fields by name, so each field must match its JSON key exactly. Callers read code first, then
 * each entry. info, trans_param and every list are null whenever their key is absent, so each
 * needs a null check before use.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

/**
 * Gson-bound response. None of these classes implement Serializable, unlike FMData, so Java
 * serialization of an instance fails.
 */
public class KGAdvanceEntity {

    /**
     * An absent code reads as 0, which cannot be told apart from a code of 0 sent explicitly.
     */
    private int code;
    /**
     * msg stays null when its key is absent, whatever value code has.
     */
    private String msg;
    /**
     * setData keeps the caller's reference and getData returns it unchanged, so the list is shared
     * rather than copied.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Keys are matched literally: album_id keeps its underscore while albumname and singername
         * have none. A JSON key spelled albumName or album_name would leave those fields null.
         */
        private String album_id;
        private int fail_process;
        private String hash;
        /**
         * info is null when the entry has no info object, so a chained call such as
         * getInfo().getBitrate() throws NullPointerException for such an entry.
         */
        private InfoBean info;
        /**
         * level, privilege and status are raw ints that default to 0, and nothing in this class
         * gives any value a meaning.
         */
        private int level;
        private int privilege;
        private int status;
        private TransParamBean trans_param;
        private String albumname;
        private String singername;
        /**
         * No element class is declared, so Gson builds its own generic values: maps for objects,
         * Double for numbers, String for text. Callers must cast each element.
         */
        private List<?> relate_goods;

        public String getAlbum_id() {
            return album_id;
        }

        public int getFail_process() {
            return fail_process;
        }

        public String getHash() {
            return hash;
        }

        public InfoBean getInfo() {
            return info;
        }

        public int getLevel() {
            return level;
        }

        public int getPrivilege() {
            return privilege;
        }

        public int getStatus() {
            return status;
        }

        public TransParamBean getTrans_param() {
            return trans_param;
        }

        public String getAlbumname() {
            return albumname;
        }

        public String getSingername() {
            return singername;
        }

        /**
         * With the List<?> type, a caller reads elements only as Object and cannot add anything
         * but null through this reference.
         */
        public List<?> getRelate_goods() {
            return relate_goods;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public void setFail_process(int fail_process) {
            this.fail_process = fail_process;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPrivilege(int privilege) {
            this.privilege = privilege;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTrans_param(TransParamBean trans_param) {
            this.trans_param = trans_param;
        }

        public void setAlbumname(String albumname) {
            this.albumname = albumname;
        }

        public void setSingername(String singername) {
            this.singername = singername;
        }

        public void setRelate_goods(List<?> relate_goods) {
            this.relate_goods = relate_goods;
        }

        public static class InfoBean {

            /**
             * bitrate and duration are bound as bare ints, with no unit applied and no range
             * checked.
             */
            private int bitrate;
            private int duration;
            private String extname;
            /**
             * filesize is an int. A value above 2147483647 in the JSON makes Gson throw while
             * parsing rather than wrap around.
             */
            private int filesize;
            private int flag;
            /**
             * image is kept as raw text, and nothing here builds or checks an address from it.
             */
            private String image;
            private String intro;
            /**
             * Filled with boxed Integers, or left null when the key is absent.
             */
            private List<Integer> imgsize;

            public int getBitrate() {
                return bitrate;
            }

            public int getDuration() {
                return duration;
            }

            public String getExtname() {
                return extname;
            }

            public int getFilesize() {
                return filesize;
            }

            public int getFlag() {
                return flag;
            }

            public String getImage() {
                return image;
            }

            public String getIntro() {
                return intro;
            }

            public List<Integer> getImgsize() {
                return imgsize;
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

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setImgsize(List<Integer> imgsize) {
                this.imgsize = imgsize;
            }
        }

        /**
         * Only musicpack_advance is bound. Gson drops any other key inside trans_param.
         */
        public static class TransParamBean {

            /**
             * This reads 0 both when trans_param lacks the key and when it is sent as 0. If
             * trans_param itself is absent, the DataBean's field is null and no TransParamBean
             * exists.
             */
            private int musicpack_advance;

            public int getMusicpack_advance() {
                return musicpack_advance;
            }

            public void setMusicpack_advance(int musicpack_advance) {
                this.musicpack_advance = musicpack_advance;
            }
        }
    }
}
