/*
 * Sends one two-byte FOTA state to the partner and succeeds on a zero status; the reply is matched
 * as the relayed 0x1C06 of type 0x5D.
 */
package com.lorvevel.fota.manager.stage.commit;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.protocol.command.ExtendedCommand;
import com.lorvevel.protocol.command.fota.data.DataCommand;

/**
 * Writes a FOTA state to the partner, relayed (0x1C06).
 */
public class StateCheckStage extends FotaStage2 {
    private final int state;

    public StateCheckStage(FotaContext context, int state) {
        super(context);
        this.state = state;
        isRelay = true;
        relayCommandId = 0x1C06;
        relayType = 0x5D;
    }

    @Override
    public void prepareCommands() {
        // Low byte first: a state of 0x0311 goes out as {0x11, 0x03}.
        DataCommand cmd = new DataCommand(new byte[]{(byte) state, (byte) (state >> 8)});
        // Wrapped for the partner only when its address is known; the map key must match the
        // lookup in handleResponse.
        commandQueue.offer(context.partner != null ? new ExtendedCommand(context.partner, cmd) : cmd);
        commandMap.put("PartnerState", cmd);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        if (status != 0) {
            failed = true;
            return false;
        }
        commandMap.get("PartnerState").markCompleted();
        return true;
    }
}
