package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.CommitCommand;

/**
 * Commit relayed to target 0x1C02 with command 0x5b on both layers.
 */
public class CommitRelay extends CommitCommand {
    public CommitRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "05_CommitRelay";
        packetId = 0x0D01;
        commandId = 0x5b;
        targetId = 0x1C02;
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
