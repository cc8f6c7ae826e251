package com.priderio.kugoo.kgentities;

/**
 * Answer of getRealPath: code 0 carries the play URL in data; otherwise msg tells why
 * (200102 needs VIP, 200103 no copyright).
 */
public class KGMusicPlayEntity {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
