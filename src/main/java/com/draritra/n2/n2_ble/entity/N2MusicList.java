/*
 * Decodes a device's music list payload into N2Music entries after checking an MD5 stored at the
 * head of the payload against a hash of the rest. parse turns the body into 16-bit values and cuts
 * it into zero-terminated segments in intList. It then feeds every four consecutive segments to
 * one N2Music. Whatever list getMusicList currently returns is cleared and refilled by parse, so
 * callers holding it see it change.
 */
package com.draritra.n2.n2_ble.entity;

import com.draritra.n2.n2_ble.bluetooth.utility.Util;

import app.common.base.util.HashUtil;
import app.common.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class N2MusicList {
    /**
     * 数据格式：0..15 为列表的 MD5，16..17 为数量，其后为 16 位数据，以 0 分隔，
     * 每四段依次为文件名、名字、歌手、ID 与长度
     */
    public static final int MD5_LEN_IN_BYTE = 16;

    private String md5;

    private final List<byte[]> bytesList = new ArrayList<>();
    /**
     * Segments between zero separators from the last parse whose hash matched, in payload order;
     * they are still held after parse returns.
     */
    private final List<int[]> intList = new ArrayList<>();
    private List<N2Music> list = new ArrayList();
    /**
     * Decoded from the two bytes after the hash; parse does not use it to limit how many tracks
     * are read.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }

    public String getMd5() {
        return md5;
    }

    public List<N2Music> getMusicList() {
        return list;
    }

    /**
     * All three lists are cleared first, so a null, short or mismatching payload leaves an empty
     * list. md5 and amount are overwritten whenever more than 17 bytes arrive, even if the hash
     * check then fails.
     */
    public void parse(byte[] data) {
        bytesList.clear();
        intList.clear();
        list.clear();
        if (data != null) {
            if (data.length > MD5_LEN_IN_BYTE + 1) {
                byte[] md5Code = new byte[MD5_LEN_IN_BYTE];
                System.arraycopy(data, 0, md5Code, 0, MD5_LEN_IN_BYTE);
                md5 = Util.toHexString(md5Code);
                // Big-endian count, e.g. bytes 0x01 0x02 give 1 * 256 + 2 = 258. The masks keep
                // bytes above 0x7F from turning negative.
                amount = (data[MD5_LEN_IN_BYTE] & 0xFF) * 256 + (data[MD5_LEN_IN_BYTE+1] & 0xFF);
                byte[] realData = new byte[data.length - MD5_LEN_IN_BYTE];
                System.arraycopy(data, MD5_LEN_IN_BYTE, realData, 0, realData.length);

                LogUtil.log("xjp", "parse " + Util.toHexString(realData));

                // The hash covers everything after the first 16 bytes, including the two count
                // bytes, and its hex string must equal the stored hash's hex string.
                String md5RealString= HashUtil.md5Hex(realData);
                if (md5 != null && md5RealString!= null && md5RealString.equals(md5)) {
                    byte[] bytes = new byte[data.length - MD5_LEN_IN_BYTE - 2];
                    System.arraycopy(data, MD5_LEN_IN_BYTE+2, bytes, 0, bytes.length);
                    // Each pair of bytes becomes one big-endian value. An odd trailing byte has no
                    // pair, and the break below stops the loop before bytes[i + 1] would run past
                    // the array.
                    int[] dataint = new int[bytes.length / 2];
                    for (int i = 0, j = 0; i < bytes.length; i+=2, j++) {
                        if (dataint.length <= j) {
                            break;
                        }
                        dataint[j] = (bytes[i] & 0xFF) * 256 + (bytes[i+1] & 0xFF);
                    }
                    // A zero value ends a segment, and a leading zero is skipped. Two zeros in a
                    // row after that add an empty segment, and values after the last zero are
                    // dropped, e.g. {5, 0, 0, 7, 0} gives {5}, {} and {7}.
                    int start = 0, end = 0;
                    for (int i = 0; i < dataint.length; i++) {
                        if (dataint[i] == 0) {
                            end = i;
                            if (end != 0) {
                                int[] bb = new int[end - start];
                                System.arraycopy(dataint, start, bb, 0, bb.length);
                                intList.add(bb);
                            }
                            start = end + 1;
                        }
                    }

                    // A track is added only when its fourth segment arrives, so one to three
                    // segments left over at the end are discarded.
                    N2Music p = new N2Music();
                    for (int i = 0; i < intList.size(); i++) {
                        int type = i % 4;// 每四项为一首：文件名、名字、歌手、ID与长度
                        switch (type) {
                            case 0:
                                p = new N2Music();
                                p.parseFile(intList.get(i));
                                break;
                            case 1:
                                p.parseName(intList.get(i));
                                break;
                            case 2:
                                p.parseSinger(intList.get(i));
                                break;
                            case 3:
                                p.parseLen(intList.get(i));
                                list.add(p);
                                break;
                        }
                    }
                } else {
                    LogUtil.log("xjp", "parse md5 error");
                }
            }
        }
    }

    /**
     * Clears the current list before deciding, so a null or empty argument leaves an empty list.
     * Otherwise the caller's list is kept by reference, and later parse calls clear and refill
     * that list.
     */
    public void setList(List<N2Music> list) {
        this.list.clear();
        if (list != null && list.size() > 0) {
            this.list = list;
        }
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
