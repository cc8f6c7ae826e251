/*
 * Holds one track's metadata decoded from a device list payload, where each parse method turns an
 * array of character codes into one field. N2MusicList calls parseFile, parseName, parseSinger and
 * parseLen in that order for each track. parseName reads the file field, so the file must be
 * parsed before the name. A decoding failure is logged and leaves that field as it was.
 */
package com.draritra.n2.n2_ble.entity;

import com.draritra.n2.n2_ble.bluetooth.utility.CoderUtils;

import app.common.base.util.LogUtil;

import java.io.Serializable;

public class N2Music implements Serializable{
    /**
     * No parse method sets this; only setMac fills it.
     */
    private String mac;
    private long id;
    /**
     * ⻓度
     */
    private long len;
    private String name;
    private String singer;
    private String file;

    public String getFile() {
        return file;
    }

    public long getId() {
        return id;
    }

    public long getLen() {
        return len;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    /**
     * The array holds one character code per element, as split out by N2MusicList. If ascii2String
     * throws, file keeps its previous value and that value is still logged.
     */
    public void parseFile(int[] data) {
        try {
            file = CoderUtils.ascii2String(data);
        } catch (Exception e) {
            LogUtil.log("xjp", "file Exception " + e.getMessage());
            e.printStackTrace();
        }
        LogUtil.log("xjp", "file " + file);
    }

    /**
     * Expects at least two values, the ID first and the length second, e.g. {3, 215} gives id 3
     * and len 215. A null or shorter array leaves both fields unchanged.
     */
    public void parseLen(int[] data) {
        if (data != null) {
            if (data.length >= 2) {
                id = data[0];
                len = data[1];
            }
            LogUtil.log("xjp", "id = " + id);
        }
    }

    public void parseName(int[] data) {
        try {
            name = CoderUtils.ascii2String(data);
            // 名字为空时用文件名代替（去掉后缀）
            if (name == null || name.isEmpty() || name.equals("null")) {
                if (file != null && !file.isEmpty()) {
                    // Splits at every dot and keeps the text before the first one, so "song.mp3"
                    // gives "song" and "a.b.mp3" gives "a". A file name with no dot is used whole.
                    String[] stringArray = file.split("\\.");
                    if (stringArray != null && stringArray.length >= 2) {
                        name = stringArray[0];
                    } else {
                        name = file;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("xjp", "name Exception " + e.getMessage());
            e.printStackTrace();
        }
        LogUtil.log("xjp", "name " + name);

    }

    public void parseSinger(int[] data) {
        try {
            singer = CoderUtils.ascii2String(data);
            // After a successful decode singer is never null: null, an empty string and the
            // literal text null all become an empty string.
            if (singer == null || singer.isEmpty() || singer.equals("null")) {
               singer = "";
            }
        } catch (Exception e) {
            LogUtil.log("xjp", "singer Exception " + e.getMessage());
            e.printStackTrace();
        }
        LogUtil.log("xjp", "singer " + singer);
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLen(long len) {
        this.len = len;
    }


    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}
