/*
 * A serializable set of ear canal compensation values: a status, an on/off value and three filter
 * indexes, each with a getter and setter. Gson annotations fix the JSON key of each field. All
 * fields are ints that start at 0.
 */
package com.lorvevel.sdk.api.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LorvevelEarCanalCompensationInfo implements Serializable {

    @SerializedName("earCanalCompensationStatus")
    private int earCanalCompensationStatus;

    @SerializedName("earCanalCompensationOnOff")
    private int earCanalCompensationOnOff;

    /**
     * This is the only field whose JSON key, target_filter, differs from its Java name, so JSON
     * must use that key to fill earCanalCompensationFilter.
     */
    @SerializedName("target_filter")
    private int earCanalCompensationFilter;

    @SerializedName("defaultFilter")
    private int defaultFilter;

    @SerializedName("filter")
    private int filter;

    public void setEarCanalCompensationStatus(int earCanalCompensationStatus) {
        this.earCanalCompensationStatus = earCanalCompensationStatus;
    }

    public int getEarCanalCompensationStatus() {
        return earCanalCompensationStatus;
    }

    public void setEarCanalCompensationOnOff(int earCanalCompensationOnOff) {
        this.earCanalCompensationOnOff = earCanalCompensationOnOff;
    }

    public int getEarCanalCompensationOnOff() {
        return earCanalCompensationOnOff;
    }

    public void setEarCanalCompensationFilter(int earCanalCompensationFilter) {
        this.earCanalCompensationFilter = earCanalCompensationFilter;
    }

    public int getEarCanalCompensationFilter() {
        return earCanalCompensationFilter;
    }

    public void setDefaultFilter(int defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    public int getDefaultFilter() {
        return defaultFilter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }

}
