/*
 * Wraps a status, an error code and one nested DataBean with an int flag and two time strings. The
 * strings are stored unparsed, so ordering or comparing them is left to callers.
 */
package com.priderio.kugoo.kgentities;

public class KGVipEntity {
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
        /**
         * is_vip is an int rather than a boolean, so any value is kept, and the underscore name
         * carries into getIs_vip and setIs_vip.
         */
        private int is_vip;
        private String vip_begin_time;
        private String vip_end_time;

        public int getIs_vip() {
            return is_vip;
        }

        public String getVip_begin_time() {
            return vip_begin_time;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setVip_begin_time(String vip_begin_time) {
            this.vip_begin_time = vip_begin_time;
        }

        public void setVip_end_time(String vip_end_time) {
            this.vip_end_time = vip_end_time;
        }
    }
}
