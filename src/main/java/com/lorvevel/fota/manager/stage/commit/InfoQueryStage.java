/*
 * Sends one 0x0CD6 request with the role byte as payload. From the reply it records the level for
 * the side asked, then checks it against that side's threshold.
 */
package com.lorvevel.fota.manager.stage.commit;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota3.FotaStatus2;
import com.lorvevel.protocol.command.ExtendedCommand;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.role.Role;

/**
 * Reads the battery level of the agent (role 0) or, relayed, the partner (role 1). A level under
 * the side's threshold stops the run with BATTERY_LEVEL_LOW.
 */
public class InfoQueryStage extends FotaStage2 {
    private final byte role;

    public InfoQueryStage(FotaContext context, byte role) {
        super(context);
        this.role = role;
        expectedCommandId = 0x0CD6;
        relayCommandId = 0x0CD6;
        relayType = 0x5D;
        isRelay = role == Role.PARTNER.getId();
    }

    @Override
    public void prepareCommands() {
        FotaCommand cmd = new FotaCommand((byte) 0x5A, 0x0CD6, new byte[]{role});
        commandQueue.offer(isRelay && context.partner != null ? new ExtendedCommand(context.partner, cmd) : cmd);
        commandMap.put("Battery", cmd);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        // A non-zero status, or a reply without byte 8, fails with the current failReason.
        if (status != 0 || parameters.length < 9) {
            failed = true;
            return false;
        }
        // Byte 8 is read unsigned, so 0xFA gives 250, not -6.
        int level = parameters[8] & 0xFF;
        // The level is stored even when it turns out too low.
        if (isRelay) {
            context.partnerBattery = level;
        } else {
            context.agentBattery = level;
        }
        // The comparison is strict, so a level equal to the threshold passes.
        if (level < context.getParams(isRelay ? Role.PARTNER : Role.AGENT).threshold) {
            failed = true;
            failReason = FotaStatus2.BATTERY_LEVEL_LOW;
            return false;
        }
        commandMap.get("Battery").markCompleted();
        return true;
    }
}
