/*
 * Holds one record of eight values: an int type, three strings, three int time-like counters and a
 * string span, with no checks or derived values between them. It can be built empty and filled
 * through setters, or built in one call with every field.
 */
package com.draritra.n2.kgentities;

public class UserVipMsgEntity {

    private int vipType;
    private String secret;
    private String macaddress;
    private String signature;
    /**
     * createAt, useTime and expireAt are plain ints; nothing here keeps expireAt after createAt or
     * ties useTime to either.
     */
    private int createAt;
    private int useTime;
    private int expireAt;
    private String betweenTime;

    public UserVipMsgEntity() {
    }

    public String getBetweenTime() {
        return betweenTime;
    }

    public int getCreateAt() {
        return createAt;
    }

    public int getExpireAt() {
        return expireAt;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public String getSecret() {
        return secret;
    }

    public String getSignature() {
        return signature;
    }

    public int getUseTime() {
        return useTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setBetweenTime(String betweenTime) {
        this.betweenTime = betweenTime;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public void setExpireAt(int expireAt) {
        this.expireAt = expireAt;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Three adjacent Strings (secret, macaddress, signature) and three adjacent ints (createAt,
     * useTime, expireAt) share types, so a caller that swaps two of them still compiles; keep the
     * argument order in sync with this list.
     */
    public UserVipMsgEntity(int vipType, String secret, String macaddress, String signature, int createAt, int useTime, int expireAt, String betweenTime) {
        this.vipType = vipType;
        this.secret = secret;
        this.macaddress = macaddress;
        this.signature = signature;
        this.createAt = createAt;
        this.useTime = useTime;
        this.expireAt = expireAt;
        this.betweenTime = betweenTime;
    }
}
