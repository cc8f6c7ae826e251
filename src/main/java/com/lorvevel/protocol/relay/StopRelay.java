/*
 * Relays the stop command to target 0x1C03, passing voiceData and xorData to the superclass;
 * enqueue wraps each packet so both the queue and the tag map hold the relay packet.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.StopCommand;

public class StopRelay extends StopCommand {
    public StopRelay(FotaManager fotaManager, byte[] voiceData, byte xorData) {
        super(fotaManager, voiceData, xorData);
        tag = "06_StopRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C03;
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
