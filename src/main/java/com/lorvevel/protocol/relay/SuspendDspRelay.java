/*
 * Relays the Dsp suspend command to target 0x0E01 with inner command id 0x5b; enqueue wraps each
 * packet, then queues the wrapper and stores it under the tag, so lookups by tag see the relay
 * packet.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.agent.SuspendDspCommand;

public class SuspendDspRelay extends SuspendDspCommand {
    public SuspendDspRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "SuspendDspRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0E01;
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
