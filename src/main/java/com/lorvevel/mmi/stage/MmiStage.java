/*
 * Contract for one command stage: start it, pass in and check responses, and poll its done,
 * failed, busy, ready and relay state.
 */
package com.lorvevel.mmi.stage;

public interface MmiStage {

    void start();

    void handleResponse(int commandId, byte[] data, int lens);

    boolean checkResponse(int command, int status, byte[] data);

    boolean isDone();

    boolean isFailed();

    String getName();

    boolean isRelay();

    boolean isBusy();

    boolean isReady();
}
