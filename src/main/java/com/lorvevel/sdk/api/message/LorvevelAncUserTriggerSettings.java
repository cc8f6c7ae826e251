/*
 * A serializable container for ANC user-trigger work. It holds input and output paths, which
 * either constructor can set, plus a status, a filter and per-side ANC offsets and data, each with
 * a getter and setter. The numeric fields start at -1 and the arrays at null, so a caller can tell
 * which values were never set. The no-argument constructor leaves both paths null.
 */
package com.lorvevel.sdk.api.message;

import java.io.Serializable;

public class LorvevelAncUserTriggerSettings implements Serializable {

    // api set their value (input)
    private String mInputPath;

    // api writes within them (output)
    private String mOutputPath;

    // api set their value
    private int status = -1;
    /**
     * -1 stays in place until the matching setter is called, and it is what the getters return
     * meanwhile.
     */
    private int filter = -1;
    private int leftAncOffset = -1;
    private int rightAncOffset = -1;
    private byte[] leftAncData = null;
    private byte[] rightAncData = null;

    // api return from device
    private int leftWearingStatus = -1;
    private int rightWearingStatus = -1;

    public LorvevelAncUserTriggerSettings() {
        // empty
    }

    public LorvevelAncUserTriggerSettings(String inputPath, String outputPath) {
        mInputPath = inputPath;
        mOutputPath = outputPath;
    }

    public void setInputPath(String inputPath) {
        mInputPath = inputPath;
    }

    public String getInputPath() {
        return mInputPath;
    }

    public void setOutputPath(String outputPath) {
        mOutputPath = outputPath;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }

    /**
     * Like setRightAncData, this keeps the caller's array rather than a copy.
     */
    public void setLeftAncData(byte[] data) {
        leftAncData = data;
    }

    public byte[] getLeftAncData() {
        return leftAncData;
    }

    public void setRightAncData(byte[] data) {
        rightAncData = data;
    }

    public byte[] getRightAncData() {
        return rightAncData;
    }

    public void setLeftAncOffset(int offset) {
        leftAncOffset = offset;
    }

    public int getLeftAncOffset() {
        return leftAncOffset;
    }

    public void setRightAncOffset(int offset) {
        rightAncOffset = offset;
    }

    public int getRightAncOffset() {
        return rightAncOffset;
    }

}
