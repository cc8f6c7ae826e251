/*
 * Fans each dispatched byte array out to every registered listener, in registration order.
 */
package com.draritra.n2.relay;

import java.util.ArrayList;
import java.util.List;

public class DataRelay implements RelayTarget {
    List<DataListener> listeners = new ArrayList<>();

    @Override
    public void addListener(DataListener target) {
        // contains() uses equals(), so an equal listener is not added twice and gets each payload
        // once.
        if (!listeners.contains(target)) {
            listeners.add(target);
        }
    }

    @Override
    public void removeListener(DataListener target) {
        listeners.remove(target);
    }


    @Override
    public void dispatch(byte[] data) {
        for (DataListener listener : listeners) {
            listener.onData(data);
        }
    }
}
