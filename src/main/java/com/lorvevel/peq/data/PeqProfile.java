/*
 * Holds a PEQ profile as a mode byte, four flag bytes and a list of PeqFilter records, parsed from
 * or serialized to that same byte layout; preamp is kept only in memory and is not part of the
 * bytes.
 */
package com.lorvevel.peq.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PeqProfile {

    private List<PeqFilter> filters;
    private double preamp;
    private byte mode;
    private byte flags[];

    /**
     * @param data config data bytes.
     */
    public PeqProfile(byte[] data) {
        preamp = -12.0;
        mode = 1;
        flags = new byte[]{0, 0, 0, 0};


        mode = data[0];
        flags = new byte[]{data[1], data[2], data[3], data[4]};

        filters = new LinkedList<>();

        // Filters follow the 5-byte header in 18-byte records, so data must be 5 + 18n bytes: 41
        // bytes yield filters at offsets 5 and 23, while a shorter tail makes arraycopy throw.
        for (int i = 5; i < data.length; i += 18) {
            byte[] filterData = new byte[18];
            System.arraycopy(data, i, filterData, 0, 18);
            filters.add(new PeqFilter(filterData));
        }
    }

    /**
     * @param filters filters of the profile.
     */
    public PeqProfile(PeqFilter[] filters) {
        preamp = -12.0;
        mode = 1;
        flags = new byte[]{0, 0, 0, 0};

        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
        // filters throws.
        this.filters = Arrays.asList(filters);
    }

    public void setPreamp(double preamp) {
        this.preamp = preamp;
    }

    public double getPreamp() {
        return preamp;
    }

    public List<PeqFilter> getFilters() {
        return filters;
    }

    public byte[] toBytes() {
        List<Byte> bytes = new ArrayList<>();

        bytes.add(mode);

        for (byte b : flags) {
            bytes.add(b);
        }

        for (PeqFilter filter : filters) {
            byte filterBytes[] = filter.toBytes();

            for (byte b : filterBytes) {
                bytes.add(b);
            }
        }

        byte byteArr[] = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            byteArr[i] = bytes.get(i);
        }

        return byteArr;
    }
}
