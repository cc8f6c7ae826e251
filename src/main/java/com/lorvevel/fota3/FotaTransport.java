/*
 * Declares, with no implementation, how a FOTA transport sends commands as a code byte plus an
 * int, short or string payload, and starts a file transfer with chunk size, battery threshold,
 * timeout and retry limit.
 */
package com.lorvevel.fota3;

import com.lorvevel.fota.manager.action.DualAction;

/**
 * Abstract interface of Transport Layer
 */
public interface FotaTransport {

    void onConnected();

    void sendIntCommand(byte code, int commitRes);

    void sendStringCommand(byte code, String msg);

    void sendStringIntCommand(byte code,String msg,int res);

    void sendShortCommand(byte code, short res);

    void setDualAction(DualAction mActingDualAction);

    void onError(String msg);

    void startTransfer(String fpath, int chunkSize, int threshold, int data_remvaing_timout_ms, int RETRY_LIMIT);

    void setCommitFlag(boolean enabled);

    void release();

    void onLog(String msg);

    void connectTo(String addr);

    void setAddress(String addr);
}
