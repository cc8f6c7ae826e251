package com.lorvevel.libcommon.stage;

/**
 * One step of LorvevelCommonMgr's queue: it sends its packets, checks and handles the response, and
 * says whether to retry or stop.
 */
public interface ILorvevelCommonStage {
    boolean isStopWhenFail();
    void start();
    void pollCmdQueue();
    void prePoolCmdQueue();
    void handleResp(int raceId, byte[] payload, int type);
    boolean isCompleted();
    boolean isCmdQueueEmpty();
    boolean isRetryUpToLimit();
    byte getRespType();
    boolean isExpectedResp(int raceId, int pkgType, byte[] data);
    boolean isRespStatusSuccess();
    byte getStatus();
    void stop();
    boolean isStopped();
    int getTotalTaskCount();
    int getCompletedTaskCount();
    boolean isErrorOccurred();
    String getErrorReason();
    String getSimpleName();
    boolean doRetry();
    boolean isWaitingResp();
}
