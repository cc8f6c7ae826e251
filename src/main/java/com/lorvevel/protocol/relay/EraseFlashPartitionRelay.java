/*
 * Relays the flash partition erase to target 0x0404 for the partner agent with opcode
 * TwsErasePartition, all set after the superclass constructor so these values win.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.EraseFlashPartitionCommand;
import com.lorvevel.d.model.Opcode;

public class EraseFlashPartitionRelay extends EraseFlashPartitionCommand {
    public EraseFlashPartitionRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "21_EraseFlashPartitionRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0404;
        targetCommandId = commandId;
        expectsResponse = true;
        agentId = Role.PARTNER.getId();
        opcode = Opcode.TwsErasePartition;
    }

    /**
     * Wraps and labels the packet with the caller's tag, which shadows the field tag.
     */
    @Override
    protected void dispatch(Packet p, String tag) {
        p = wrapInRelay(p);
        p.setTag(tag);
        queue.offer(p);
        packets.put(tag, p);
    }
}
