/*
 * A bean of a code and a data object holding one account's id, nickname, picture, sex, VIP flag
 * and VIP period. Setters and getters pass values through unchanged, so the VIP state is not
 * computed here; callers read is_vip and the two time strings themselves.
 */
package com.priderio.kugoo.kgentities;

/**
 * Answer of getUserInfo, stored as JSON under "kg_user_info": the account's profile and VIP
 * state (is_vip 1 is a VIP; the times read "yyyy-MM-dd hh:mm:ss").
 */
public class KuGouUserInfo {
    private int code;
    /**
     * Null until set; check it before reading any profile value.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long userid;
        private String nickname;
        private String pic;
        /**
         * An int code whose values are not interpreted anywhere in this class.
         */
        private int sex;
        /**
         * An int rather than a boolean, so a VIP test compares it with 1; the default 0, left when
         * it is never set, does not count as VIP.
         */
        private int is_vip;
        /**
         * Kept as text, like vip_end_time; any parsing into a date is left to the caller, and a
         * malformed value is not caught here.
         */
        private String vip_begin_time;
        private String vip_end_time;

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getVip_begin_time() {
            return vip_begin_time;
        }

        public void setVip_begin_time(String vip_begin_time) {
            this.vip_begin_time = vip_begin_time;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public void setVip_end_time(String vip_end_time) {
            this.vip_end_time = vip_end_time;
        }
    }
}
