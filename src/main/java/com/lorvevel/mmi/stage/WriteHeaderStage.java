/*
 * Reclaims NV space on the partner earbud. The parent's 0x0A03 request travels inside a relay
 * frame, answered with type 0x5D outside and 0x5B inside.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;

/**
 * WriteLengthStage for the partner, through a relay frame.
 */
public class WriteHeaderStage extends WriteLengthStage {
    public WriteHeaderStage(MmiStageManager manager, short length) {
        super(manager, length);
        commandId = RELAY_COMMAND_ID;
        expectedRespType = 0x5D;
        relayCommandId = 0x0A03;
        relayRespCommandId = 0x5B;
        relay = true;
    }
}
