/*
 * Holds a membership record: a type code, three strings, three int time fields and a text
 * duration. It is filled either through the full constructor or through the no-argument
 * constructor and the setters.
 */
package com.priderio.kugoo.kgentities;

public class UserVipMsgEntity {
    private int vipType;
    private String secret;
    private String macaddress;
    private String signature;
    /**
     * The time fields are plain ints, so with the no-argument constructor they start at 0, not
     * null.
     */
    private int createAt;
    private int useTime;
    private int expireAt;
    private String betweenTime;

    public UserVipMsgEntity() {

    }

    /**
     * Argument order matters: the four ints and four Strings are positional, so swapping two of
     * the same type still compiles and stores them in the wrong fields.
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

    public String getBetweenTime() {
        return betweenTime;
    }

    public void setBetweenTime(String betweenTime) {
        this.betweenTime = betweenTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getCreateAt() {
        return createAt;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(int expireAt) {
        this.expireAt = expireAt;
    }


}
