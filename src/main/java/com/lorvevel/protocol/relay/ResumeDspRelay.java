/*
 * Relays the Dsp resume command to target 0x0E02 with inner command id 0x5b; enqueue wraps each
 * packet so the queue and the tag map hold the relay packet.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.agent.ResumeDspCommand;

public class ResumeDspRelay extends ResumeDspCommand {
    public ResumeDspRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "ResumeDspRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0E02;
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
