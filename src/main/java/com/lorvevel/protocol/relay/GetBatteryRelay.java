/*
 * Relays the battery query to target 0x0CD6 for the partner agent; enqueue wraps the packet and
 * stores it under the tag.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.GetBatteryCommand;

public class GetBatteryRelay extends GetBatteryCommand {
    public GetBatteryRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "00_GetBatteryRelay";
        agentId = Role.PARTNER.getId();
        packetId = 0x0D01;
        commandId = 0x5D;
        targetId = 0x0CD6;
        targetCommandId = 0x5D;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }

    /**
     * Only delegates to the inherited handler, so replies are parsed exactly as for the direct
     * command.
     */
    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        return super.handleResponse(agentId, data, status, payloadLen);
    }
}
