/*
 * Builds one 0x1C01 command, stored under the single key Integrity, so the stage ends after one
 * successful reply.
 */
package com.lorvevel.fota.manager.stage.agent;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota3.FotaStatus2;
import com.lorvevel.protocol.command.ExtendedCommand;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.role.Role;

/**
 * Has the agent (role 0) or, relayed, the partner (role 1) check the integrity of the written
 * FOTA storage (0x1C01). A failed check stops the run.
 */
public class AgentWriteStage extends FotaStage2 {

    public AgentWriteStage(FotaContext context, byte role) {
        super(context);
        expectedCommandId = 0x1C01;
        relayCommandId = 0x1C01;
        relayType = 0x5D;
        // Any role other than the partner's id sends the check directly to the agent.
        isRelay = role == Role.PARTNER.getId();
    }

    @Override
    public void prepareCommands() {
        FotaCommand cmd = new FotaCommand((byte) 0x5A, 0x1C01, new byte[]{1, context.getStorageType(), 0});
        // When no partner address is known, even a relayed stage sends the plain command.
        commandQueue.offer(isRelay && context.partner != null ? new ExtendedCommand(context.partner, cmd) : cmd);
        commandMap.put("Integrity", cmd);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        if (status != 0) {
            failed = true;
            failReason = FotaStatus2.Device_Cancelled_FOTA_FAIL;
            return false;
        }
        // Any reply with zero status completes the check; its parameters are not read.
        commandMap.get("Integrity").markCompleted();
        return true;
    }
}
