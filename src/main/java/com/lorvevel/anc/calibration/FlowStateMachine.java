package com.lorvevel.anc.calibration;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message-driven state machine on its own thread. A message goes to the current state, then up
 * its parents until one handles it; a transition asked for meanwhile runs after that: the old
 * state exits, deferred messages go back to the front of the queue and the new state enters.
 */
public class FlowStateMachine {
    private final String name;
    private final HandlerThread thread;
    private final Handler handler;
    private final Map<FlowState, FlowState> parents = new HashMap<>();
    private final List<Message> deferred = new ArrayList<>();
    private FlowState initialState;
    private FlowState currentState;
    private FlowState destState;
    private boolean halted = false;

    protected FlowStateMachine(String name) {
        this.name = name;
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public String getName() {
        return name;
    }

    protected void addState(FlowState state, FlowState parent) {
        parents.put(state, parent);
    }

    protected void setInitialState(FlowState state) {
        initialState = state;
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentState = initialState;
                currentState.enter();
                performTransitions();
            }
        });
    }

    public void sendMessage(Message msg) {
        if (!halted) {
            handler.sendMessage(msg);
        }
    }

    public Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    protected void deferMessage(Message msg) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        deferred.add(copy);
    }

    protected void transitionTo(FlowState dest) {
        destState = dest;
    }

    protected FlowState getCurrentState() {
        return currentState;
    }

    /**
     * Called once the machine stops taking messages.
     */
    protected void halt() {
    }

    public void quit() {
        halted = true;
        handler.removeCallbacksAndMessages(null);
        thread.quitSafely();
        halt();
    }

    protected Looper getLooper() {
        return thread.getLooper();
    }

    private void dispatch(Message msg) {
        FlowState state = currentState;
        while (state != null && !state.processMessage(msg)) {
            state = parents.get(state);
        }
        performTransitions();
    }

    private void performTransitions() {
        while (destState != null) {
            FlowState dest = destState;
            destState = null;
            if (currentState != null) {
                currentState.exit();
            }
            currentState = dest;
            for (int i = deferred.size() - 1; i >= 0; i--) {
                handler.sendMessageAtFrontOfQueue(deferred.get(i));
            }
            deferred.clear();
            dest.enter();
        }
    }
}
