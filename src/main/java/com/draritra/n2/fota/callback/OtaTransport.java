package com.draritra.n2.fota.callback;

/**
 * Minimal transport lifecycle contract.
 */
public interface OtaTransport {
    /** Returns whether the underlying connection is currently established. */
    boolean isConnected();

    /** Closes the underlying connection resources. */
    void close();
}
