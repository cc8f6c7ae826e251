/*
 * Writes the param data from dataMgr to its status address with command 0x0A01; no reply handling
 * is defined here.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;

public class PeqStageSaveUiExtData extends BaseCommand {

    public PeqStageSaveUiExtData(PeqManager mgr) {
        super(mgr);
        this.name = "PeqStageSaveUiExtData";
        this.commandId = 0x0A01;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        return buildPacket(dataMgr.getStatusAddress(), dataMgr.getParamData());
    }

}
