package com.lorvevel.anc.calibration;

import android.os.Message;

/**
 * One state of a FlowStateMachine. processMessage returns true when it handled the message,
 * otherwise the parent state gets it.
 */
public class FlowState {
    public void enter() {
    }

    public void exit() {
    }

    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
