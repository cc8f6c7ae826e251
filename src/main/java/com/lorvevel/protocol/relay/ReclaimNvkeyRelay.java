/*
 * Relays the NV key reclaim for keyId to target 0x0a03, whose inner reply uses 0x5b; enqueue wraps
 * each packet before it is queued and stored under the tag, so lookups see the relay packet.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.agent.ReclaimNvkeyCommand;

public class ReclaimNvkeyRelay extends ReclaimNvkeyCommand {
    public ReclaimNvkeyRelay(FotaManager fotaManager, short keyId) {
        super(fotaManager, keyId);
        tag = "ReclaimNvkeyRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0a03;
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
