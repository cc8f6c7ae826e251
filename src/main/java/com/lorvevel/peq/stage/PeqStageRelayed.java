/*
 * An AgentSaveStage with the given RelayListener, run with relay set.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

public class PeqStageRelayed extends AgentSaveStage {

    public PeqStageRelayed(PeqManager mgr, RelayListener listener) {
        super(mgr, listener);
        relay = true;
    }
}
