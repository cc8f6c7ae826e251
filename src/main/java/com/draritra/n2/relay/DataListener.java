/*
 * Receives each byte array that a relay dispatches to it.
 */
package com.draritra.n2.relay;

public interface DataListener {
    void onData(byte[] data);
}
