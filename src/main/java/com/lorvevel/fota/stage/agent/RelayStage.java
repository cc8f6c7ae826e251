package com.lorvevel.fota.stage.agent;

import com.lorvevel.fota.commit.AgentProgressStage;
import com.lorvevel.fota3.FotaContext;

/**
 * The partner's erase: the other side's regions, relayed.
 */
public class RelayStage extends AgentProgressStage {

    public RelayStage(FotaContext context) {
        super(context);
        isRelay = true;
    }
}
