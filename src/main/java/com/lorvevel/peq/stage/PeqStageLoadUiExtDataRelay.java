/*
 * Relay variants of both constructors, which set relay and replace the name; the notifyListener
 * choice is passed through to the parent unchanged.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

public class PeqStageLoadUiExtDataRelay extends PeqStageLoadUiExtData {


    public PeqStageLoadUiExtDataRelay(PeqManager mgr, byte[] data) {
        super(mgr, data);
        this.name = "PeqStageLoadUiExtDataRelay";
        relay = true;
    }

    public PeqStageLoadUiExtDataRelay(PeqManager mgr, byte[] data, boolean notifyListener) {
        super(mgr, data, notifyListener);
        this.name = "PeqStageLoadUiExtDataRelay";
        relay = true;
    }


}
