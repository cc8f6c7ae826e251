/*
 * Reuses the parent's request but aims it at the partner: the relay ids set after the parent
 * constructor replace any that it set.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;

/**
 * SetSpeakerStage for the partner, through a relay frame.
 */
public class SetMicStage extends SetSpeakerStage {
    public SetMicStage(MmiStageManager stageManager) {
        super(stageManager);
        name = "MmiStageSetKeyMapToRamRelay";
        commandId = RELAY_COMMAND_ID;
        respCommandId = 0x005D;
        relayCommandId = 0x0A0A;
        relayRespCommandId = 0x005B;
        relay = true;
    }
}
