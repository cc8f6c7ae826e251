/*
 * Contract for a packet handler: start and reset it, test and feed it packets, then query its
 * progress and outcome.
 */
package com.lorvevel.mmi.stage2;

public interface MmiResponseHandler {
    void start();
    void reset();
    void onPacket(int commandId, byte[] rawData, int rawLen);
    boolean matchesPacket(int expectedCommand, int rawLen, byte[] rawData);
    boolean isActive();
    boolean isComplete();
    String getName();
    boolean isSuccess();
    boolean isFailed();
    boolean isCancelled();
}
