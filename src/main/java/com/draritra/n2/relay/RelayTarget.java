/*
 * Contract for registering byte-array listeners and dispatching data to them.
 */
package com.draritra.n2.relay;

public interface RelayTarget {

    void addListener(DataListener listener);

    void removeListener(DataListener listener);

    void dispatch(byte[] data);
}
