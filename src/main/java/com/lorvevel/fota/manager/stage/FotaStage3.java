package com.lorvevel.fota.manager.stage;

/**
 * A stage of the AB1568 FOTA engine as FotaContext runs it.
 */
public interface FotaStage3 {

    /** A group of later stages that a finished stage can make unnecessary. */
    enum StageKey {
        WritePartnerStateCheckIntegrity_stages
    }

    void start();

    void stop();

    boolean isAllResponded();
}
