/*
 * Relays the partition info query to target 0x1C00, passing the BytePair types to the superclass;
 * enqueue wraps each packet so the queue and the tag map hold the relay packet.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.QueryPartitionInfoCommand;

public class QueryPartitionInfoRelay extends QueryPartitionInfoCommand {

    public QueryPartitionInfoRelay(FotaManager fotaManager, BytePair[] types) {
        super(fotaManager, types);
        tag = "00_QueryPartitionInfoRelay";
        packetId = 0x0D01;
        commandId = 0x5D;
        targetId = 0x1C00;
        targetCommandId = commandId;
        expectsResponse = true;
        tag = "00_QueryPartitionInfoRelay";
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }
}
