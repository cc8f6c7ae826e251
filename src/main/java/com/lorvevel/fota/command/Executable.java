package com.lorvevel.fota.command;

import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.Opcode;

import java.util.LinkedList;

/**
 * One stage of a FOTA run as the fota2 FotaManager drives it: start sends its commands, each
 * matching reply goes through parseStatus, and the stage is done once isCompleted.
 */
public interface Executable {

    /**
     * What a finished stage lets the manager skip: the stages keyed to the group returned by
     * getStageGroup are dropped from the queue.
     */
    enum StageGroup {
        None, All_stages, Compare_stages, CompareErase_stages, Erase_stages, Client_Erase_stages,
        Program_stages, Sinlge_StateUpdate_stages
    }

    void prepare();

    void start();

    void stop();

    boolean isStopped();

    boolean isWaitingResp();

    boolean matchesResponse(byte raceType, int raceId, byte[] packet);

    byte parseStatus(int raceId, byte[] packet, byte raceType);

    boolean isErrorOccurred();

    boolean isCompleted();

    boolean isCmdQueueEmpty();

    void sendNextCmd();

    boolean canRetry();

    int getAttemptCount();

    int getProgressDone();

    int getProgressTotal();

    Opcode getOpcode();

    FotaResult getResult();

    String getDetail();

    StageGroup getStageGroup();

    LinkedList<BaseCommand> collectExcluded(StageGroup group);
}
