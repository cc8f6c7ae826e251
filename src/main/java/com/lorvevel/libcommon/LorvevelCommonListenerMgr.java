/*
 * Keeps listeners in a concurrent map under caller-chosen keys and forwards each notify call to
 * every listener present while the loop runs. Adding a key again replaces the earlier listener, so
 * one owner holds one slot. Calls run on the notifier's thread, one listener after another, in no
 * fixed order.
 */
package com.lorvevel.libcommon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide set of LorvevelCommonListeners, by key; every notification goes to each of them.
 */
public class LorvevelCommonListenerMgr {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final LorvevelCommonListenerMgr instance = new LorvevelCommonListenerMgr();

    private final Map<String, LorvevelCommonListener> listeners = new ConcurrentHashMap<>();

    public static LorvevelCommonListenerMgr getInstance() {
        return instance;
    }

    public void addListener(String key, LorvevelCommonListener listener) {
        // A null key or listener is dropped silently; ConcurrentHashMap would reject either with
        // an exception.
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    public void clearListener() {
        listeners.clear();
    }

    public void notifyReadChipName(boolean success, String chipName) {
        // The map's iterator tolerates listeners being added or removed during the loop; an
        // exception thrown by one listener ends the loop, so the rest miss this notification.
        for (LorvevelCommonListener listener : listeners.values()) {
            listener.onNotifyReadChipName(success, chipName);
        }
    }

    public void notifyReadDeviceType(byte type) {
        for (LorvevelCommonListener listener : listeners.values()) {
            listener.onNotifyReadDeviceType(type);
        }
    }

    public void notifyAvailableDstId(byte channel, byte dstId) {
        for (LorvevelCommonListener listener : listeners.values()) {
            listener.onNotifyAvailableDstId(channel, dstId);
        }
    }

    public void notifyAppListenersSuccess(String stageName) {
        for (LorvevelCommonListener listener : listeners.values()) {
            listener.OnRespSuccess(stageName);
        }
    }

    public void onStopped(String stageName) {
        for (LorvevelCommonListener listener : listeners.values()) {
            listener.onStopped(stageName);
        }
    }

    public void onResponseTimeout() {
        for (LorvevelCommonListener listener : listeners.values()) {
            listener.onResponseTimeout();
        }
    }
}
