/*
 * Holds a decoded login response: the outer object keeps data plus the error_code and status ints,
 * and DataBean holds the account fields such as userid, names, picture, score, experience and the
 * vip and m period values. Every method is a plain accessor that stores or returns its field
 * unchanged, so no field is parsed, checked or derived from another. data is null until setData is
 * called, so callers must check it before reading any account field.
 */
package com.priderio.kugoo.kgentities;

/**
 * Login response. Not Serializable, and token and vip_token are held as plain Strings and returned
 * exactly as stored.
 */
public class KGLoginEntity {

    /**
     * A response decoded without a data object leaves this null while error_code and status can
     * still hold values.
     */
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

    /**
     * The time fields (vip_begin_time, vip_end_time, m_begin_time, m_end_time and servertime) are
     * unparsed strings. vip_type, m_type, m_is_old, is_vip and sex are int codes that this class
     * gives no meaning, and absent ints read as 0. is_vip and vip_type are stored independently;
     * neither is derived from the other.
     */
    public static class DataBean {

        /**
         * token and vip_token are separate fields; setting one never changes the other.
         */
        private String token;
        /**
         * userid is an int, so an id above 2147483647 cannot be held, and an absent id reads as 0,
         * the same as a real 0.
         */
        private int userid;
        private String vip_token;
        private int vip_type;
        private String vip_begin_time;
        /**
         * Any comparison of vip_end_time with servertime needs both strings parsed by the caller,
         * since nothing here converts them.
         */
        private String vip_end_time;
        private int m_type;
        private String m_begin_time;
        private String m_end_time;
        /**
         * m_is_old is stored as an int code and is never turned into a boolean here.
         */
        private int m_is_old;
        private String username;
        private String nickname;
        private String pic;
        /**
         * score and exp are independent ints; nothing here adds to them, bounds them or links one
         * to the other.
         */
        private int score;
        private int exp;
        private int sex;
        private int is_vip;
        /**
         * servertime is kept as text exactly as received and is not used by any other method in
         * this class.
         */
        private String servertime;

        /**
         * Returns null when setToken was never called.
         */
        public String getToken() {
            return token;
        }

        public int getUserid() {
            return userid;
        }

        public String getVip_token() {
            return vip_token;
        }

        public int getVip_type() {
            return vip_type;
        }

        public String getVip_begin_time() {
            return vip_begin_time;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public int getM_type() {
            return m_type;
        }

        public String getM_begin_time() {
            return m_begin_time;
        }

        public String getM_end_time() {
            return m_end_time;
        }

        public int getM_is_old() {
            return m_is_old;
        }


        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPic() {
            return pic;
        }

        public int getScore() {
            return score;
        }

        public int getExp() {
            return exp;
        }

        public int getSex() {
            return sex;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getServertime() {
            return servertime;
        }

        /**
         * Accepts null or empty values without replacing them, unlike the filename handling in
         * other entities.
         */
        public void setToken(String token) {
            this.token = token;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setVip_token(String vip_token) {
            this.vip_token = vip_token;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }

        public void setVip_begin_time(String vip_begin_time) {
            this.vip_begin_time = vip_begin_time;
        }

        public void setVip_end_time(String vip_end_time) {
            this.vip_end_time = vip_end_time;
        }

        public void setM_type(int m_type) {
            this.m_type = m_type;
        }

        public void setM_begin_time(String m_begin_time) {
            this.m_begin_time = m_begin_time;
        }

        public void setM_end_time(String m_end_time) {
            this.m_end_time = m_end_time;
        }

        public void setM_is_old(int m_is_old) {
            this.m_is_old = m_is_old;
        }


        public void setUsername(String username) {
            this.username = username;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Changing is_vip leaves vip_type, vip_begin_time and vip_end_time as they were.
         */
        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setServertime(String servertime) {
            this.servertime = servertime;
        }
    }
}
