/*
 * Sets PEQ module 0 to the group index through race 0x0900. When the reply names module 0 and
 * carries a zero byte 8, the index is stored as the data manager's state and the step finishes.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;

/**
 * Selects the PEQ group the device plays with: sets module 0 (race 0x0900) to the group index.
 */
public class TargetSubsetStatusCommand extends BaseCommand {
    private final byte index;

    public TargetSubsetStatusCommand(PeqManager mgr, byte index) {
        super(mgr);
        this.name = "PeqStageSetPeqGroup";
        this.index = index;
        this.commandId = 0x0900;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        byte[] module = HexUtils.shortToBytes((short) 0);
        return new Packet((byte) 90, this.commandId, new byte[]{module[0], module[1], index});
    }

    @Override
    protected void handleResponse(int commandID, byte[] packet, byte status, int length) {
        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packet));
        // A reply shorter than nine bytes or naming another module leaves the step unfinished, so
        // BaseCommand may send the request again.
        if (packet.length < 9 || HexUtils.bytePairToShort(packet[7], packet[6]) != 0) {
            return;
        }
        if (packet[8] == 0) {
            dataMgr.state = index;
            finished = true;
        }
    }
}
