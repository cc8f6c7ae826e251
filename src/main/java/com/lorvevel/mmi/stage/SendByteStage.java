package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;

/**
 * Battery level (0x0CD6, answered by a 0x5D notification) of the agent, or of the partner through
 * a relay frame. Status 0 carries the level in byte 8, reported with the role.
 */
public class SendByteStage extends BaseStage {
    private final byte role;

    public SendByteStage(MmiStageManager manager, byte role) {
        super(manager);
        this.role = role;
        if (role == Role.AGENT.getId()) {
            commandId = 0x0CD6;
            expectedRespType = 0x5D;
        } else {
            commandId = RELAY_COMMAND_ID;
            expectedRespType = 0x5D;
            relayCommandId = 0x0CD6;
            relayRespCommandId = 0x5D;
            relay = true;
        }
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet((byte) 0x5A, 0x0CD6, new byte[]{0});
        if (relay) {
            p = wrap(p);
        }
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        Packet p = pendingPackets.get(stageName);
        if (status == 0 && data.length > 8) {
            p.setSendState(SendState.Success);
            listenerMgr.notifyBattery(role, data[8]);
        } else {
            p.setSendState(SendState.NotSend);
        }
    }
}
