/*
 * Same UI data load as the parent, but with relay set.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

public class PeqStageLoadUiDataRelay extends PeqStageLoadUiData {


    public PeqStageLoadUiDataRelay(PeqManager mgr, byte[] data) {
        super(mgr, data);
        relay = true;
    }


}
