package com.lorvevel.sdk.api.ota;

/**
 * File system (ROFS) versions of the two earbuds; the second is null for a single target.
 */
public class RofsInfo {
    private final String version;
    private final String partnerVersion;

    public RofsInfo(String version, String partnerVersion) {
        this.version = version;
        this.partnerVersion = partnerVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getPartnerVersion() {
        return partnerVersion;
    }
}
