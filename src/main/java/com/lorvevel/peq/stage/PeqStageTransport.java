/*
 * Methods a stage exposes for receiving packets, reporting progress and outcome, naming itself and
 * releasing.
 */
package com.lorvevel.peq.stage;

public interface PeqStageTransport {

    void release();

    void onPacket(int commandID, byte[] packet, int packetSize);

    boolean isDone();

    boolean isSuccess();

    String getName();

    boolean isRelay();

    boolean isFinished();

}
