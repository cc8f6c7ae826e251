/*
 * Relay copy of the parent save, with "Relay" appended to its name.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

public class PeqStageSaveUiExtDataRelay extends PeqStageSaveUiExtData {

    public PeqStageSaveUiExtDataRelay(PeqManager mgr) {
        super(mgr);
        this.name += "Relay";
        relay = true;
    }

}
