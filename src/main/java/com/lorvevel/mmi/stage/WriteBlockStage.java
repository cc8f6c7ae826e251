/*
 * Writes an NV key on the partner earbud. It reuses the parent's 0x0A01 write and retry count,
 * sent inside a relay frame whose reply has type 0x5D.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;

/**
 * WriteDataStage for the partner, through a relay frame.
 */
public class WriteBlockStage extends WriteDataStage {
    public WriteBlockStage(MmiStageManager manager, int keyId, byte[] data, int attempts) {
        super(manager, keyId, data, attempts);
        commandId = RELAY_COMMAND_ID;
        expectedRespType = 0x5D;
        relayCommandId = 0x0A01;
        relayRespCommandId = 0x5B;
        relay = true;
    }
}
