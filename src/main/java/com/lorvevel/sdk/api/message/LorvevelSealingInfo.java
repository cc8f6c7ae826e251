package com.lorvevel.sdk.api.message;

import java.io.Serializable;

/**
 * Fit (sealing) state of each earbud as the device reports it; 0 when not reported.
 */
public class LorvevelSealingInfo implements Serializable {
    private int leftSealing;
    private int rightSealing;

    public LorvevelSealingInfo() {
    }

    public int getLeftSealing() {
        return leftSealing;
    }

    public void setLeftSealing(int leftSealing) {
        this.leftSealing = leftSealing;
    }

    public int getRightSealing() {
        return rightSealing;
    }

    public void setRightSealing(int rightSealing) {
        this.rightSealing = rightSealing;
    }
}
