/*
 * A bean of a result code and a data object holding one token string; callers reach the token
 * through getData().getToken(), after checking code and that data is not null.
 */
package com.priderio.kugoo.kgentities;

/**
 * Answer of refreshToken: code 0 on success, data holds the new token.
 */
public class tokenEntity {
    private int code;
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
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
