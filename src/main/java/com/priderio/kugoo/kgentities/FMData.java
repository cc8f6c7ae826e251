/*
 * Models a JSON response for Gson to fill: a code and msg alongside data, a list of entries that
 * each carry fmid, offset, size and a list of songs. Each song holds text and int fields, three
 * keys whose names begin with a digit, and a nested trans_param object of five ints. Gson sets the
 * private fields directly by name, so the getters and setters play no part in parsing and serve
 * only callers. A caller checks code, then walks data and each entry's songs, testing for null at
 * every level, because any absent key leaves its reference null.
 */
package com.priderio.kugoo.kgentities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every class in this file implements Serializable without declaring a serialVersionUID, so the
 * JVM derives one from the class shape. Adding, removing or retyping a field makes previously
 * serialized instances fail to read back.
 */
public class FMData implements Serializable {

    /**
     * A key missing from the JSON leaves an int at 0 and a reference null, so data can be null
     * rather than an empty list.
     */
    private int code;
    /**
     * The setters store the caller's list reference and the getters hand back that same list, so a
     * change made through getData shows up in this object.
     */
    private List<DataBean> data;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * One entry of data. songs is null in the same way when its key is absent.
     */
    public static class DataBean implements Serializable {

        /**
         * offset and size are bound as plain ints, and nothing here compares them with the length
         * of songs. This size is numeric, while SongsBean's size is text.
         */
        private int fmid;
        private int offset;
        private int size;
        private List<SongsBean> songs;

        public int getFmid() {
            return fmid;
        }

        public int getOffset() {
            return offset;
        }

        public int getSize() {
            return size;
        }

        public List<SongsBean> getSongs() {
            return songs;
        }

        public void setFmid(int fmid) {
            this.fmid = fmid;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setSongs(List<SongsBean> songs) {
            this.songs = songs;
        }

        /**
         * This class is static, like the other nested classes, so Gson can construct it without an
         * enclosing DataBean instance.
         */
        public static class SongsBean implements Serializable {

            /**
             * The fields keep the JSON's underscored spelling so Gson can bind them without
             * annotations.
             */
            private String album_id;
            /**
             * bitrate is an int, so a JSON value with a nonzero fractional part makes Gson throw
             * during parsing instead of rounding.
             */
            private int bitrate;
            private String ext;
            /**
             * fail_process and privilege are kept as raw ints. This class attaches no meaning to
             * their values.
             */
            private int fail_process;
            private String hash;
            private String name;
            private int privilege;
            /**
             * size and time are Strings, unlike bitrate. No arithmetic is done on them here, and a
             * quoted or bare JSON value binds to either.
             */
            private String size;
            private String time;
            private TransParamBean trans_param;
            /**
             * A Java identifier cannot start with a digit, so the annotation maps the JSON key
             * 320hash onto this field. Removing the annotation would make Gson look for the key
             * _$320hash instead and leave the field null. The field itself can be renamed freely
             * while the annotation stays.
             */
            @SerializedName("320hash")
            private String _$320hash;
            @SerializedName("320size")
            private String _$320size;
            @SerializedName("320time")
            private String _$320time;

            public String getAlbum_id() {
                return album_id;
            }

            public int getBitrate() {
                return bitrate;
            }

            public String getExt() {
                return ext;
            }

            public int getFail_process() {
                return fail_process;
            }

            public String getHash() {
                return hash;
            }

            public String getName() {
                return name;
            }

            public int getPrivilege() {
                return privilege;
            }

            public String getSize() {
                return size;
            }

            public String getTime() {
                return time;
            }

            public TransParamBean getTrans_param() {
                return trans_param;
            }

            /**
             * The accessor names keep the field's dollar sign, which Java permits in identifiers.
             */
            public String get_$320hash() {
                return _$320hash;
            }

            public String get_$320size() {
                return _$320size;
            }

            public String get_$320time() {
                return _$320time;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public void setFail_process(int fail_process) {
                this.fail_process = fail_process;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrivilege(int privilege) {
                this.privilege = privilege;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTrans_param(TransParamBean trans_param) {
                this.trans_param = trans_param;
            }

            public void set_$320hash(String _$320hash) {
                this._$320hash = _$320hash;
            }

            public void set_$320size(String _$320size) {
                this._$320size = _$320size;
            }

            public void set_$320time(String _$320time) {
                this._$320time = _$320time;
            }

            /**
             * This is not the TransParamBean in KGAdvanceEntity. That class binds only
             * musicpack_advance.
             */
            public static class TransParamBean implements Serializable {

                /**
                 * All five are ints, so a trans_param object that lacks one of these keys reports
                 * 0 for it. A song with no trans_param at all leaves its trans_param field null
                 * instead.
                 */
                private int cid;
                private int display;
                private int display_rate;
                private int musicpack_advance;
                private int pay_block_tpl;

                public int getCid() {
                    return cid;
                }

                public int getDisplay() {
                    return display;
                }

                public int getDisplay_rate() {
                    return display_rate;
                }

                public int getMusicpack_advance() {
                    return musicpack_advance;
                }

                public int getPay_block_tpl() {
                    return pay_block_tpl;
                }

                public void setCid(int cid) {
                    this.cid = cid;
                }

                public void setDisplay(int display) {
                    this.display = display;
                }

                public void setDisplay_rate(int display_rate) {
                    this.display_rate = display_rate;
                }

                public void setMusicpack_advance(int musicpack_advance) {
                    this.musicpack_advance = musicpack_advance;
                }

                public void setPay_block_tpl(int pay_block_tpl) {
                    this.pay_block_tpl = pay_block_tpl;
                }
            }
        }
    }
}
