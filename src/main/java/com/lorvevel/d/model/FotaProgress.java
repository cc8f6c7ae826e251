package com.lorvevel.d.model;

/**
 * What a dual info query found on both earbuds: the agent's (first) and partner's (second)
 * firmware versions and FOTA states, the agent's channel (side 2: the right earbud), why the
 * partner stopped last, and build details.
 */
public class FotaProgress {
    public byte side;
    public String firstVersion;
    public String secondVersion;
    public String agentFotaState;
    public String partnerFotaState;
    public byte partnerStopReason;
    public String agentVersion;
    public String agentPlatform;
    public String agentBuildDate;
    public String partnerVersion;
    public String partnerPlatform;
    public String partnerBuildDate;
}
