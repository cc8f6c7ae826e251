/*
 * Sends one byte, 1 to enable or 0 to disable, and reports the value it sent, not a value read
 * back, once status is 0.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * Turns in-ear detection (auto play/pause) on or off (0x2C10). Status 0 reports the new value to
 * listeners, any other status 0xFF.
 */
public class SetRoleFlagStage extends BaseStage {
    private final byte onOff;

    public SetRoleFlagStage(MmiStageManager manager, boolean enabled) {
        super(manager);
        onOff = enabled ? (byte) 0x01 : (byte) 0x00;
        commandId = 0x2C10;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, commandId, new byte[]{onOff});
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        Packet p = pendingPackets.get(stageName);
        // Status is byte 6 of the answer, or 0xFF when the answer has six bytes or fewer, so a
        // short answer notifies 0xFF and fails.
        if (status == 0) {
            listenerMgr.notifyIrOnOff(onOff);
            p.setSendState(SendState.Success);
        } else {
            listenerMgr.notifyIrOnOff((byte) 0xFF);
            p.setSendState(SendState.NotSend);
        }
    }
}
