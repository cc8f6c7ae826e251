/*
 * Asks for a FOTA state with 0x1C04 and stores the two-byte answer in the context, from the agent
 * directly or from the partner through the relay. handleResponse decodes the value and passes it
 * to onState, which a subclass can override to keep nothing.
 */
package com.lorvevel.fota.manager.stage.commit;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.protocol.command.ExtendedCommand;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

/**
 * Reads the FOTA state (0x1C04) of the agent (role 0) or, relayed, the partner (role 1) into the
 * context; the agent's is also its history state.
 */
public class StateQueryStage extends FotaStage2 {
    protected final byte role;

    public StateQueryStage(FotaContext context, byte role) {
        super(context);
        this.role = role;
        expectedCommandId = 0x1C04;
        relayCommandId = 0x1C04;
        relayType = 0x5D;
        // Only the partner role relays; any other role byte queries the agent.
        isRelay = role == Role.PARTNER.getId();
    }

    @Override
    public void prepareCommands() {
        FotaCommand cmd = new FotaCommand((byte) 0x5A, 0x1C04, new byte[]{1, (byte) 0xFF});
        commandQueue.offer(isRelay && context.partner != null ? new ExtendedCommand(context.partner, cmd) : cmd);
        commandMap.put("State", cmd);
    }

    protected void onState(int state) {
        if (isRelay) {
            context.partnerFotaState = state;
        } else {
            context.agentFotaState = state;
            context.historyState = state;
        }
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        // The state sits at bytes 9 and 10, so a shorter reply fails the stage instead of reading
        // past the end.
        if (status != 0 || parameters.length < 11) {
            failed = true;
            return false;
        }
        // Byte 10 is passed first, the same order the context uses for the id at bytes 5 and 4.
        onState(HexUtils.bytePairToInt(parameters[10], parameters[9]));
        commandMap.get("State").markCompleted();
        return true;
    }
}
