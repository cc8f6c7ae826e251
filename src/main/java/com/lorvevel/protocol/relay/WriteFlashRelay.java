/*
 * Relays flash writes to target 0x0402 for the partner agent with opcode TwsWriteFlash, overriding
 * dispatch so each write is labelled with the caller's tag.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.agent.WriteFlashCommand;
import com.lorvevel.d.model.Opcode;

public class WriteFlashRelay extends WriteFlashCommand {
    public WriteFlashRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "22_WriteFlashRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0402;
        targetCommandId = 0x5b;
        expectsResponse = true;
        agentId = Role.PARTNER.getId();
        opcode = Opcode.TwsWriteFlash;
    }

    @Override
    protected void dispatch(Packet p, String tag) {
        p = wrapInRelay(p);
        p.setTag(tag);
        queue.offer(p);
        packets.put(tag, p);
        // Counts one more write for this agent; agentId indexes writeCounts, so the partner id
        // must lie within the array.
        ++writeCounts[agentId];
    }
}
