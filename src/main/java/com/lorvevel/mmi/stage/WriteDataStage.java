package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.packet.command.DataPacket;

/**
 * Writes a whole NV key (0x0A01: key id, then the data). Status 0 answers success; a failed write
 * is sent again up to the given number of attempts. The relay subclass writes the partner's key.
 */
public class WriteDataStage extends BaseStage {
    private final int keyId;
    private final byte[] data;
    private final int attempts;

    public WriteDataStage(MmiStageManager manager, int keyId, byte[] data, int attempts) {
        super(manager);
        this.keyId = keyId;
        this.data = data;
        this.attempts = attempts;
        commandId = 0x0A01;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        Packet p = new DataPacket(keyId, data);
        if (relay) {
            p = wrap(p);
        }
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        Packet p = pendingPackets.get(stageName);
        if (status == 0) {
            p.setSendState(SendState.Success);
        } else if (++failCount < attempts) {
            p.setSendState(SendState.NotSend);
            packetQueue.offer(p);
            manager.getHostManager().handleScheduleTimeout(this);
        } else {
            p.setSendState(SendState.NotSend);
        }
    }
}
