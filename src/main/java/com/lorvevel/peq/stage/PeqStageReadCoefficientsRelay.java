/*
 * Coefficient read of the parent, sent with relay set.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

public class PeqStageReadCoefficientsRelay extends PeqStageReadCoefficients {

    public PeqStageReadCoefficientsRelay(PeqManager mgr) {
        super(mgr);
        relay = true;
    }
}
