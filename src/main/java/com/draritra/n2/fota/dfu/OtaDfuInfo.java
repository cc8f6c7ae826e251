/*
 * Pairs a version string with an integer breakpoint, both set only by the constructor; only the
 * breakpoint has a getter, while toString prints both.
 */
package com.draritra.n2.fota.dfu;

public class OtaDfuInfo {
    private String version;
    private int breakpoint;

    public OtaDfuInfo(String mVer, int mBp) {
        this.version = mVer;
        this.breakpoint = mBp;
    }

    public int getBreakpoint() {
        return breakpoint;
    }

    @Override
    public String toString() {
        return "OTADfuInfo{\n" +
                "mVer='" + version + "'\n" +
                "mBp=" + breakpoint +
                '}';
    }
}
