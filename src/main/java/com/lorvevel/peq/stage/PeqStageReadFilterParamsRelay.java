/*
 * Filter parameter read of the parent, sent with relay set.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

public class PeqStageReadFilterParamsRelay extends PeqStageReadFilterParams {

    public PeqStageReadFilterParamsRelay(PeqManager mgr) {
        super(mgr);
        relay = true;
    }
}
