/*
 * Sends a single DataCommand whose payload holds the given state value as two bytes. The stage
 * accepts the first zero-status reply as success. Any other status returns false without setting a
 * failure flag or reason.
 */
package com.lorvevel.fota.stage.agent;

import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.protocol.command.fota.data.DataCommand;

public class FotaWriteStateStage extends FotaStage2 {

    private int writeState;

    public FotaWriteStateStage(FotaContext context, int writeState) {
        super(context);
        // RACE_FOTA_WRITE_STATE
        expectedCommandId = 7174;
        this.writeState = writeState;
    }

    @Override
    public void prepareCommands() {
        // state value, little-endian
        byte[] payload = new byte[2];
        // Only the low 16 bits are kept; for example, writeState 0x12345 gives payload {0x45,
        // 0x23}.
        payload[0] = (byte) (writeState & 0xFF);
        payload[1] = (byte) ((writeState >> 8) & 0xFF);
        DataCommand cmd = new DataCommand(payload);
        commandQueue.offer(cmd);
        commandMap.put("FotaStage_WriteState", cmd);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        logger.d("FotaStage_WriteState", "RACE_FOTA_WRITE_STATE resp status: " + status);
        if (status == 0) {
            FotaCommand cmd = commandMap.get("FotaStage_WriteState");
            // A duplicate success reply is ignored once the command is already marked completed.
            if (cmd.isCompleted()) {
                return false;
            }
            cmd.markCompleted();
            return true;
        }
        return false;
    }
}
