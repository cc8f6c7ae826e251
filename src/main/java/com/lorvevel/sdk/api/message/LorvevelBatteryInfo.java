package com.lorvevel.sdk.api.message;

import java.io.Serializable;

/**
 * Battery levels of the agent (master), the partner (slave) and the case; -1 where not reported.
 */
public class LorvevelBatteryInfo implements Serializable {
    private int masterLevel;
    private int slaveLevel;
    private int boxLevel;

    public LorvevelBatteryInfo() {
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public int getSlaveLevel() {
        return slaveLevel;
    }

    public void setSlaveLevel(int slaveLevel) {
        this.slaveLevel = slaveLevel;
    }

    public int getBoxLevel() {
        return boxLevel;
    }

    public void setBoxLevel(int boxLevel) {
        this.boxLevel = boxLevel;
    }
}
