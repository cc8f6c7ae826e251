/*
 * Switches ANC off with one packet carrying 0, 11, 1, and fails the stage unless the answer echoes
 * action 11 with status 0.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * ANC off (0x0E06, action 11). The answer echoes the action in byte 7; its status goes to
 * listeners.
 */
public class DefaultStage extends BaseStage {
    public DefaultStage(MmiStageManager manager) {
        super(manager);
        commandId = 0x0E06;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, commandId, new byte[]{0, 11, 1});
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        Packet p = pendingPackets.get(stageName);
        // A short answer or another action's echo fails without notifying; an 8-byte answer with
        // byte 6 = 0 and byte 7 = 11 notifies 0 and succeeds.
        if (data.length < 8 || data[7] != 11) {
            p.setSendState(SendState.NotSend);
            return;
        }
        listenerMgr.notifyAncOff(status);
        p.setSendState(status == 0 ? SendState.Success : SendState.NotSend);
    }
}
