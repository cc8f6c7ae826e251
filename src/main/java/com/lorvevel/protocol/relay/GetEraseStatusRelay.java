/*
 * Relays the erase status query to target 0x0433 for the partner agent with opcode
 * TwsGetEraseStatus, keeping the given inputStream in the inherited field.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.agent.GetEraseStatusCommand;
import com.lorvevel.d.model.Opcode;

import java.io.InputStream;

public class GetEraseStatusRelay extends GetEraseStatusCommand {
    public GetEraseStatusRelay(FotaManager fotaManager, InputStream inputStream) {
        super(fotaManager);
        tag = "23_GetEraseStatusRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0433;
        targetCommandId = commandId;
        expectsResponse = true;
        this.inputStream = inputStream;
        agentId = Role.PARTNER.getId();
        opcode = Opcode.TwsGetEraseStatus;
    }

    /**
     * After queueing, the manager's currentPartition is set to the partner, so later handling
     * treats the partner as the current target.
     */
    @Override
    protected void enqueue(Packet p) {
        // Wrapping first means both the queue and the tag map hold the relay packet, never the
        // bare one.
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
        manager.currentPartition = Role.PARTNER;
    }
}
