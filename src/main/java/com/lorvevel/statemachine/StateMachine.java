package com.lorvevel.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.ArrayList;

/**
 * Flat message-driven state machine on its own HandlerThread. Each message goes to the current
 * state; a transitionTo requested while handling it runs after processMessage returns (exit of
 * the old state, enter of the new one), and then the messages deferred meanwhile go back to the
 * front of the queue in the order they were deferred.
 */
public abstract class StateMachine {
    protected LorvevelLogger logger = LorvevelLogger.getInstance();

    private final String name;
    private final ArrayList<State> states = new ArrayList<>();
    private final ArrayList<Message> deferred = new ArrayList<>();
    private State initialState;
    private volatile State currentState;
    private State destState;
    private Handler handler;

    protected StateMachine(String name) {
        this.name = name;
    }

    protected void addState(State state, State parent) {
        states.add(state);
    }

    protected void setInitialState(State state) {
        initialState = state;
    }

    /**
     * Starts the machine thread and enters the initial state.
     */
    protected void initStates() {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
        currentState = initialState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                initialState.onEnter();
            }
        });
    }

    private void dispatch(Message msg) {
        if (currentState == null) {
            return;
        }
        currentState.processMessage(msg);
        while (destState != null) {
            State next = destState;
            destState = null;
            currentState.onExit();
            currentState = next;
            currentState.onEnter();
            for (int i = deferred.size() - 1; i >= 0; i--) {
                handler.sendMessageAtFrontOfQueue(deferred.get(i));
            }
            deferred.clear();
        }
    }

    protected void transitionTo(NamedState state) {
        destState = (State) state;
    }

    protected void deferMessage(Message msg) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        deferred.add(copy);
    }

    public NamedState getCurrentState() {
        return currentState;
    }

    public Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    public void sendMessage(int what) {
        handler.sendMessage(obtainMessage(what));
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Hook for subclasses when the machine stops; the machine runs as long as its link exists, so
     * nothing here calls it.
     */
    protected void halt() {
    }
}
