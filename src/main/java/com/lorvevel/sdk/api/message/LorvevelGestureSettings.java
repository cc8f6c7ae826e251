package com.lorvevel.sdk.api.message;

import java.io.Serializable;

/**
 * One key gesture and the action bound to it.
 */
public class LorvevelGestureSettings implements Serializable {
    private int gestureId;
    private int actionId;

    public LorvevelGestureSettings() {
    }

    public LorvevelGestureSettings(int gestureId, int actionId) {
        this.gestureId = gestureId;
        this.actionId = actionId;
    }

    public int getGestureId() {
        return gestureId;
    }

    public void setGestureId(int gestureId) {
        this.gestureId = gestureId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }
}
