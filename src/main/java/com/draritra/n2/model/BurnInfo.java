/*
 * Serializable record of burn settings (name, headset, type, duration) whose defaults of -1 and
 * empty text mark values not yet set; HeadsetEntity builds a default one lazily and fills in its
 * name.
 */
package com.draritra.n2.model;

import java.io.Serializable;

public class BurnInfo implements Serializable {
    /**
     * Has no accessors; it appears only in toString, where it is labelled "id".
     */
    private int burnId = -1;
    private String name = "";
    private String headset = "";
    private int type = -1;
    /**
     * HeadsetEntity sets this to 480 when N2Application reports debug, or 432000 otherwise.
     */
    private long burnTime = -1;

    @Override
    public String toString() {
        return "BurnInfo{" +
                "id=" + burnId +
                ", name='" + name + '\'' +
                ", headset='" + headset + '\'' +
                ", type=" + type +
                ", burnTime=" + burnTime +
                '}';
    }

    public BurnInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadset() {
        return headset;
    }

    public void setHeadset(String headset) {
        this.headset = headset;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(long burnTime) {
        this.burnTime = burnTime;
    }
}
