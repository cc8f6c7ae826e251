/*
 * Relays the inherited start command to target 0x1C08, passing voiceData to the superclass;
 * enqueue wraps each packet, then queues the wrapper and stores it under the tag, so tag lookups
 * return the relay packet.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.FotaStartCommand;

public class FotaStartRelay extends FotaStartCommand {
    public FotaStartRelay(FotaManager fotaManager, byte[] voiceData) {
        super(fotaManager, voiceData);
        tag = "00_FotaStartRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C08;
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
