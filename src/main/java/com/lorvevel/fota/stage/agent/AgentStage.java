package com.lorvevel.fota.stage.agent;

import com.lorvevel.fota.commit.ProgramDiffStorageRelay;
import com.lorvevel.fota3.FotaContext;

/**
 * The partner's programming in a pair update run from the agent: the other side's pages, relayed.
 */
public class AgentStage extends ProgramDiffStorageRelay {

    public AgentStage(FotaContext context) {
        super(context);
    }
}
