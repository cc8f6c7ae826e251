package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * Reads whether in-ear detection (auto play/pause) is on (0x2C11). A 7-byte answer carries the
 * on/off byte last; it goes to listeners.
 */
public class ResetStage extends BaseStage {
    public ResetStage(MmiStageManager manager) {
        super(manager);
        commandId = 0x2C11;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, commandId);
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        Packet p = pendingPackets.get(stageName);
        if (data.length != 7) {
            p.setSendState(SendState.NotSend);
            return;
        }
        p.setSendState(SendState.Success);
        listenerMgr.notifyIrOnOff(data[6]);
    }
}
