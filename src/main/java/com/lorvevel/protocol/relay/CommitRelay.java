package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.CommitCommand;

/**
 * Commit relayed to target 0x1C02: the relay answers 0x5d, the target's own reply inside is 0x5b.
 */
public class CommitRelay extends CommitCommand {
    public CommitRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "05_CommitRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C02;
        targetCommandId = 0x5b;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }
}
