/*
 * Sends one find-me packet whose three bytes are fixed at construction, so each start resends the
 * same request.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * Find-my-buds (0x2C01): which earbud, what it does (e.g. ring) and the channel, one byte each.
 * Status 0 answers success.
 */
public class FindMeStage extends BaseStage {
    private final byte[] payload;

    public FindMeStage(MmiStageManager manager, byte action, byte actionIndex, byte channel) {
        super(manager);
        commandId = 0x2C01;
        expectedRespType = 0x5B;
        payload = new byte[]{action, actionIndex, channel};
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, commandId, payload);
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        // Any non-zero status fails the stage; an answer of six bytes or fewer reaches here with
        // status 0xFF from BaseStage and fails too.
        pendingPackets.get(stageName).setSendState(status == 0 ? SendState.Success : SendState.NotSend);
    }
}
