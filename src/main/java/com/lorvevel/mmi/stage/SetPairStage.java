package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * ANC on (0x0E06, action 10) with the given filter and mode. The answer echoes the action in byte
 * 7; its status goes to listeners.
 */
public class SetPairStage extends BaseStage {
    private final byte filter;
    private final byte mode;

    public SetPairStage(MmiStageManager manager, byte filter, byte mode) {
        super(manager);
        this.filter = filter;
        this.mode = mode;
        commandId = 0x0E06;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, commandId, new byte[]{0, 10, filter, mode, 1});
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        if (data.length < 8 || data[7] != 10) {
            return;
        }
        listenerMgr.notifyAncOn(status);
        pendingPackets.get(stageName).setSendState(status == 0 ? SendState.Success : SendState.NotSend);
    }
}
