/*
 * Relays the inherited partition compare to target 0x0431, overriding dispatch rather than
 * enqueue.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.agent.ComparePartitionCommand;

public class ComparePartitionRelay extends ComparePartitionCommand {
    public ComparePartitionRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "24_ComparePartitionRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0431;
        targetCommandId = commandId;
        expectsResponse = true;
    }

    /**
     * The tag parameter shadows the field, so the wrapper is labelled and stored under the
     * caller's tag, which lets one command keep several packets apart.
     */
    @Override
    protected void dispatch(Packet p, String tag) {
        p = wrapInRelay(p);
        p.setTag(tag);
        queue.offer(p);
        packets.put(tag, p);
    }
}
