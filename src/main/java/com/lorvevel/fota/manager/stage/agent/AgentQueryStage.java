package com.lorvevel.fota.manager.stage.agent;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;

/**
 * Ends a single device's query: what comes next follows from the states read.
 */
public class AgentQueryStage extends FotaStage2 {

    public AgentQueryStage(FotaContext context) {
        super(context);
    }

    @Override
    public void prepareCommands() {
        context.onStatesQueried(false);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        return false;
    }
}
