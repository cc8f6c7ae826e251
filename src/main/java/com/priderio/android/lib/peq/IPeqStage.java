/*
 * Stage contract: send a command, handle responses, report completion or error.
 */
package com.priderio.android.lib.peq;

public interface IPeqStage {

    public void sendCmd();

    public boolean isCompleted();

    public boolean isError();

    public void handleRespOrInd(int raceId, byte[] payload, int len);
}
