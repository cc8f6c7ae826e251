/*
 * Relays the write-state packet built by WriteStateCommand.prepare to target 0x1C06; because
 * prepare calls enqueue, the override here wraps that packet before it is queued and stored under
 * the tag.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.WriteStateCommand;

public class WriteStateRelay extends WriteStateCommand {
    public WriteStateRelay(FotaManager fotaManager, int state) {
        super(fotaManager, state);
        tag = "WriteStateRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C06;
        targetCommandId = commandId;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }
}
