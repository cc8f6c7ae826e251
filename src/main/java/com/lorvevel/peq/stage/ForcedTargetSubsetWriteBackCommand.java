package com.lorvevel.peq.stage;

import com.lorvevel.peq.PeqManager;

/**
 * The partner's copy of TargetSubsetWriteBackCommand: the same page, relayed.
 */
public class ForcedTargetSubsetWriteBackCommand extends TargetSubsetWriteBackCommand {

    public ForcedTargetSubsetWriteBackCommand(PeqManager mgr) {
        super(mgr);
        this.name = "PeqStageSavePeqPathRelay";
        relay = true;
    }
}
