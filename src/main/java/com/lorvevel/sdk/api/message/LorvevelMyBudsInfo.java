package com.lorvevel.sdk.api.message;

import java.io.Serializable;

/**
 * Find-my-buds state: which earbud (channel) and what it does (behavior).
 */
public class LorvevelMyBudsInfo implements Serializable {
    private int targetDeviceChannel;
    private int behavior;

    public LorvevelMyBudsInfo() {
    }

    public int getTargetDeviceChannel() {
        return targetDeviceChannel;
    }

    public void setTargetDeviceChannel(int targetDeviceChannel) {
        this.targetDeviceChannel = targetDeviceChannel;
    }

    public int getBehavior() {
        return behavior;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }
}
