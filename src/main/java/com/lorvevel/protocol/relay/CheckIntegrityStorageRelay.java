/*
 * Sends the inherited integrity-check command through the relay: the constructor runs after the
 * superclass one and overrides its ids to address target 0x1C01, and enqueue wraps each packet
 * before queueing it and storing it under the tag.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.CheckIntegrityStorageCommand;

public class CheckIntegrityStorageRelay extends CheckIntegrityStorageCommand {
    public CheckIntegrityStorageRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "04_CheckIntegrityStorageRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C01;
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
