/*
 * Requests info for module id 0 with command 0x0901 and, from a matching reply, copies the state
 * byte into dataMgr.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;

/**
 * read module id and info
 */
public class PeqStageReadModuleId extends BaseCommand {

    /**
     * Sent as the two-byte payload from shortToBytes.
     */
    final short moduleId = 0;

    public PeqStageReadModuleId(PeqManager peqMgr) {
        super(peqMgr);
        this.name = "";
        this.commandId = 0x0901;
        this.type = 91;
    }


    @Override
    protected Packet buildRequest() {
        Packet packet = new Packet((byte) 90, this.commandId);
        byte[] shortBytesLE = HexUtils.shortToBytes(moduleId);
        packet.setPayload(new byte[]{shortBytesLE[0], shortBytesLE[1]});
        return packet;
    }

    @Override
    protected void handleResponse(int commandID, byte[] packet, byte status, int length) {
        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packet));

        // Replies for other commands, short ones, or ones with a nonzero status at byte 8 are
        // ignored, so the stage stays unfinished.
        if (commandID != 0x0901) return;
        if (packet.length < 9) return;
        byte status2 = packet[8];

        if (status2 != 0) return;
        byte[] idBytes = new byte[2];
        idBytes[0] = packet[7];
        idBytes[1] = packet[6];
        // The reply's module id, read from bytes 6–7, must be 0 like the request; this local hides
        // the field.
        short moduleId = HexUtils.bytePairToShort(idBytes[0], idBytes[1]);
        logger.d(name, "module id = " + moduleId);
        if(moduleId != 0) return;


        dataMgr.state = packet[9];

        finished = true;
    }

}
