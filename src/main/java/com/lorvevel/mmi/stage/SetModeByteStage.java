package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;

/**
 * Writes the voice-assistant index (NV key 0xF2EA through 0x0A01) and reports the status with
 * the role. The relay subclass writes the partner's.
 */
public class SetModeByteStage extends BaseStage {
    private final byte index;

    public SetModeByteStage(MmiStageManager manager, byte index) {
        super(manager);
        this.index = index;
        commandId = 0x0A01;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, 0x0A01, new byte[]{(byte) 0xEA, (byte) 0xF2, index});
        if (relay) {
            p = wrap(p);
        }
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        listenerMgr.notifyVaIndexSet((relay ? Role.PARTNER : Role.AGENT).getId(), status);
        pendingPackets.get(stageName).setSendState(status == 0 ? SendState.Success : SendState.NotSend);
    }
}
