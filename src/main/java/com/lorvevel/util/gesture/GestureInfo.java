package com.lorvevel.util.gesture;

import java.io.Serializable;

/**
 * One key (gesture slot) and the action bound to it, as the key-map stages read and write them.
 */
public class GestureInfo implements Serializable {
    private int gestureId;
    private int actionId;

    public GestureInfo() {
    }

    public GestureInfo(int gestureId, int actionId) {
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
