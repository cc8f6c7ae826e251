/*
 * Holds connection listeners keyed by a string id and passes each connection event to all of them.
 * Each notify method walks the map while holding the registry's monitor and calls the matching
 * callback synchronously on the caller's thread. A slow listener therefore delays the caller and
 * blocks other threads from adding or clearing listeners until it returns. Iteration follows
 * ConcurrentHashMap order, not the order in which listeners were added.
 */
package com.lorvevel.spp;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

class ListenerRegistry {

    /**
     * Keyed by a caller-chosen id. The concurrent map's weakly consistent iterator means a
     * listener added on the same thread during a notification causes no
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, ConnectionListener> listeners;

    public ListenerRegistry() {
        listeners = new ConcurrentHashMap<String, ConnectionListener>();
    }

    public void addListener(String id, ConnectionListener listener) {
        synchronized (this) {
            // Null ids or listeners are ignored, and a second registration under an existing id is
            // dropped, so the first listener for an id stays until clearListeners().
            if (id != null && listener != null && !listeners.containsKey(id)) {
                this.listeners.put(id, listener);
            }
        }
    }

    public void clearListeners() {
        synchronized (this) {
            listeners.clear();
        }
    }

    public void notifyConnected(){
        synchronized (this) {
            // Holding the monitor for the whole loop keeps a concurrent clearListeners() or
            // addListener() from running until every listener has seen the event.
            for (Iterator<Entry<String, ConnectionListener>> it =
                 listeners.entrySet().iterator(); it.hasNext();) {
                Entry<String, ConnectionListener> entry = it.next();
                ConnectionListener listener = entry.getValue();
                listener.onConnected();
            }
        }
    }
    
    public void notifyInitialized(){
        synchronized (this) {
            for (Iterator<Entry<String, ConnectionListener>> it =
                listeners.entrySet().iterator(); it.hasNext();) {
                Entry<String, ConnectionListener> entry = it.next();
                ConnectionListener listener = entry.getValue();
                listener.onInitialized();
            }
        }
    }

    public void notifyDisconnected() {
        synchronized (this) {
            for (Iterator<Entry<String, ConnectionListener>> it =
                    listeners.entrySet().iterator(); it.hasNext();) {
                Entry<String, ConnectionListener> entry = it.next();
                ConnectionListener listener = entry.getValue();
                listener.onDisconnected();
            }
        }
    }

    /**
     * The same array instance is passed to every listener, so a listener that modifies it changes
     * what later listeners see.
     */
    public void notifyData(byte[] data) {
        synchronized (this) {
            for (Iterator<Entry<String, ConnectionListener>> it =
                listeners.entrySet().iterator(); it.hasNext();) {
                Entry<String, ConnectionListener> entry = it.next();
                ConnectionListener listener = entry.getValue();
                listener.onData(data);
            }
        }
    }
     
    public void notifyConnectable() {
        synchronized (this) {
            for (Iterator<Entry<String, ConnectionListener>> it =
                    listeners.entrySet().iterator(); it.hasNext();) {
                Entry<String, ConnectionListener> entry = it.next();
                ConnectionListener listener = entry.getValue();
                listener.onConnectable();
            }
        }
    }
    
    public void notifyError(int errorCode){
        synchronized (this) {
            for (Iterator<Entry<String, ConnectionListener>> it =
                    listeners.entrySet().iterator(); it.hasNext();) {
                Entry<String, ConnectionListener> entry = it.next();
                ConnectionListener listener = entry.getValue();
                listener.onError(errorCode);
            }
        }
    }
    
    public void notifyCheckConnectable(){
        synchronized (this) {
            for (Iterator<Entry<String, ConnectionListener>> it =
                    listeners.entrySet().iterator(); it.hasNext();) {
                Entry<String, ConnectionListener> entry = it.next();
                ConnectionListener listener = entry.getValue();
                listener.onCheckConnectable();
            }
        }
    }
}
