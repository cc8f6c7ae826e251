/*
 * Sends the command address and read data from dataMgr as command 0x0A01.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;

public class PeqStageReadCoefficients extends BaseCommand {

    public PeqStageReadCoefficients(PeqManager mgr) {
        super(mgr);
        this.commandId = 0x0A01;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {

        Packet packet = buildPacket(dataMgr.getCmdAddress(), dataMgr.getReadData());

        // This first packet is only encoded for the log; the returned packet is built again from
        // the same dataMgr values.
        byte[] bytes = packet.encodeDefault();
        logger.d(name, "coef: " + HexUtils.bytesToHex(bytes));

        return buildPacket(dataMgr.getCmdAddress(), dataMgr.getReadData());
    }

}
