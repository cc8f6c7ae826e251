/*
 * Setting relay after the parent constructor makes the inherited sendRequest wrap the 0x0A01 write
 * and the inherited onResponse report the partner role.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;

/**
 * SetModeByteStage for the partner, through a relay frame.
 */
public class SetModeStage extends SetModeByteStage {
    public SetModeStage(MmiStageManager manager, byte index) {
        super(manager, index);
        commandId = RELAY_COMMAND_ID;
        expectedRespType = 0x5D;
        relayCommandId = 0x0A01;
        relayRespCommandId = 0x5B;
        relay = true;
    }
}
