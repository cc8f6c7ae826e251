/*
 * Declares the stage lifecycle: reset, packet matching and handling, and the done, failed, running
 * and ready checks.
 */
package com.lorvevel.h.mmi;

public interface MmiStage {

    void reset();

    void onPacket(int keyCode,byte[] payload, int payloadLen);

    boolean matches(int keyCode, int payloadLen, byte[] dataField);

    boolean isDone();

    boolean isFailed();

    String getName();

    boolean isRunning();

    boolean isReady();
}
