package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * Reads the agent's audio channel (NV key 0xF2B5 through 0x0A00). Byte 9 is 0x02 when the agent
 * is the right earbud; that side is passed on to the manager.
 */
public class SyncStage extends BaseStage {
    public SyncStage(MmiStageManager manager) {
        super(manager);
        commandId = 0x0A00;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, commandId, new byte[]{(byte) 0xB5, (byte) 0xF2});
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        if (data.length >= 10 && data[8] == 0) {
            manager.setAudioPathEnabled(data[9] == 0x02);
        }
        pendingPackets.get(stageName).setSendState(SendState.Success);
    }
}
