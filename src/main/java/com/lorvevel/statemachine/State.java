package com.lorvevel.statemachine;

import android.os.Message;

/**
 * One state of a StateMachine. Its name is its class's simple name, which is what callers compare
 * getCurrentState().getName() with.
 */
public class State implements NamedState {
    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * Returns true when the message was handled.
     */
    public boolean processMessage(Message msg) {
        return false;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
