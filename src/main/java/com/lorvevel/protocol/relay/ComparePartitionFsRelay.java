/*
 * Relays the inherited partition filesystem compare to target 0x0431, reusing command id 0x5d
 * inside, with the file set here after the superclass constructor. enqueue wraps each packet, then
 * queues the wrapper and keeps it under the tag.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.agent.ComparePartitionFsCommand;

import java.io.File;

public class ComparePartitionFsRelay extends ComparePartitionFsCommand {
    public ComparePartitionFsRelay(FotaManager fotaManager, File file) {
        super(fotaManager);
        tag = "25_ComparePartitionFSRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0431;
        targetCommandId = commandId;
        expectsResponse = true;
        this.file = file;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }
}
