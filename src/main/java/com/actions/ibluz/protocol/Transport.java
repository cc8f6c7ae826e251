/*
 * Link to a device: connect, disconnect, send raw bytes, and register result, option and flag
 * listeners; setDataCallback is deprecated.
 */
package com.actions.ibluz.protocol;

public interface Transport {

    void connect();


    void setResultListener(ProtocolMessages.ResultListener resultListener);

    void setEnabled(boolean enabled);

    void send(byte[] data);

    @Deprecated
    void setDataCallback(ProtocolMessages.DataCallback callback);

    void setOptions(ProtocolMessages.OptionListener options);

    void setFlags(ProtocolMessages.FlagListener flags);

    void disconnect();
}
