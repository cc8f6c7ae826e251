package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

/**
 * Reclaims NV space (0x0A03) for a key of the given length before it is written. The device
 * answers a non-zero byte once the space is reclaimed (as the MMI reclaim stage reads it). The
 * relay subclass asks the partner.
 */
public class WriteLengthStage extends BaseStage {
    private final short length;

    public WriteLengthStage(MmiStageManager manager, short length) {
        super(manager);
        this.length = length;
        commandId = 0x0A03;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, 0x0A03, HexUtils.shortToBytes(length));
        if (relay) {
            p = wrap(p);
        }
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        pendingPackets.get(stageName).setSendState(status != 0 ? SendState.Success : SendState.NotSend);
    }
}
