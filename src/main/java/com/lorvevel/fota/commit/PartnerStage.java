package com.lorvevel.fota.commit;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;

/**
 * Ends a pair's query: what comes next follows from both states read.
 */
public class PartnerStage extends FotaStage2 {

    public PartnerStage(FotaContext context) {
        super(context);
    }

    @Override
    public void prepareCommands() {
        context.onStatesQueried(true);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        return false;
    }
}
