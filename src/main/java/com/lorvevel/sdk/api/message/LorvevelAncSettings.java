/*
 * A serializable holder for ANC settings: mode, filter and gain fields with Gson names, separate
 * ANC and passthrough gains, a second filter index, a save flag and raw ANC bytes. queryGain picks
 * one of the two stored gains by comparing a mode index with the ordinals of UI_ANC_FILTER.
 */
package com.lorvevel.sdk.api.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Lorvevel's interface for Anc Settings
 */
public class LorvevelAncSettings implements Serializable {

    /**
     * queryGain compares against these ordinals, so reordering or inserting constants changes
     * which mode reads which gain. The ordinals are OFF 0, ANC1 to ANC3 1 to 3, PassThrough1 to
     * PassThrough3 4 to 6, and ANC4 7.
     */
    public enum UI_ANC_FILTER {
        OFF,
        ANC1,
        ANC2,
        ANC3,
        PassThrough1,
        PassThrough2,
        PassThrough3,
        ANC4,
    }

    /**
     * ancMode starts at 0, the same as the OFF ordinal.
     */
    @SerializedName("ancMode")
    private int ancMode = 0x00;

    @SerializedName("filter")
    private int filter;

    @SerializedName("gain")
    private double gain;

    private double ancGain;

    private double passthruGain;

    private int lorvevelFilterIndex;

    private boolean saveOrNot;

    private byte[] ancData;

    public LorvevelAncSettings() {

    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public void setAncMode(int ancMode) {
        this.ancMode = ancMode;
    }

    public int getFilter() {
        return filter;
    }

    public double getGain() {
        return gain;
    }

    public int getAncMode() {
        return ancMode;
    }

    public void setAncGain(double gain) {
        ancGain = gain;
    }

    public double getAncGain() {
        return ancGain;
    }

    public void setPassthruGain(double gain) {
        passthruGain = gain;
    }

    public double getPassthruGain() {
        return passthruGain;
    }

    /**
     * This writes lorvevelFilterIndex, which is separate from filter, so setFilter and this setter
     * do not affect each other.
     */
    public void setAncPassthruFilter(int filter) {
        lorvevelFilterIndex = filter;
    }

    public int getAncPassthruFilter() {
        return lorvevelFilterIndex;
    }

    public void setSaveOrNot(boolean saveOrNot) {
        this.saveOrNot = saveOrNot;
    }

    public boolean getSaveOrNot() {
        return saveOrNot;
    }

    /**
     * The array reference is stored as is, so later changes the caller makes to the array show
     * through getAncData.
     */
    public void setAncData(byte[] data) {
        ancData = data;
    }

    public byte[] getAncData() {
        return ancData;
    }

    /**
     * Mode indexes 1, 2, 3 and 7 return ancGain, and 4 to 6 return passthruGain. Anything else,
     * such as 0 or 8, returns 0.0. For example, queryGain(7) returns ancGain because 7 is ANC4's
     * ordinal.
     */
    public double queryGain(int eq_mode) {

        double gain = 0.0;
        if (eq_mode == UI_ANC_FILTER.ANC1.ordinal() || eq_mode == UI_ANC_FILTER.ANC2.ordinal() || eq_mode == UI_ANC_FILTER.ANC3.ordinal() || eq_mode == UI_ANC_FILTER.ANC4.ordinal()) {
            gain = ancGain;
        } else if (eq_mode == UI_ANC_FILTER.PassThrough1.ordinal() || eq_mode == UI_ANC_FILTER.PassThrough2.ordinal() || eq_mode == UI_ANC_FILTER.PassThrough3.ordinal()) {
            gain = passthruGain;
        } else {
            gain = 0.0; // anc off
        }

        return gain;
    }
}
