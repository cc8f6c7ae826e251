package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.packet.Packet;

/**
 * The partner's half of AncStageStart: the same coefficient write, relayed to the partner, with
 * the threshold and coefficients held in count and response.
 */
public class AncStageSetMode extends AncStageStart {

    public AncStageSetMode(AncMgr controller, int filter, boolean update, PacketData data) {
        super(controller, filter, update, data);
        secondaryCommandCode = 0x0e14;
        secondaryResponseType = 0x5b;
    }

    public AncStageSetMode(AncMgr controller, int filter, boolean update) {
        this(controller, filter, update, null);
    }

    @Override
    protected int threshold() {
        return data.getCount();
    }

    @Override
    protected byte[] coefficients() {
        return data.getResponse();
    }

    @Override
    public void buildPacket() {
        Packet packet = finalizePacket(new Packet((byte) 0x5a, commandCode, buildPayload()));
        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }
}
