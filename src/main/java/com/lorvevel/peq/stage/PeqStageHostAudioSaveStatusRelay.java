/*
 * Sends the same save-status request with relay set and "Relay" appended to the name.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

public class PeqStageHostAudioSaveStatusRelay extends PeqStageHostAudioSaveStatus {

    public PeqStageHostAudioSaveStatusRelay(PeqManager mgr) {
        super(mgr);
        this.name += "Relay";
        this.relay = true;
    }

}
