/*
 * Sends command 0x0A01 with the page address and status bytes from dataMgr; replies are left to
 * the base class.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;

public class PeqStageReadFilterParams extends BaseCommand {

    public PeqStageReadFilterParams(PeqManager mgr) {
        super(mgr);
        this.commandId = 0x0A01;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        return buildPacket(dataMgr.getPageAddress(), dataMgr.getStatusBytes());
    }

}
