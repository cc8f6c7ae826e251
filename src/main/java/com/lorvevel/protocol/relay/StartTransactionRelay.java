/*
 * Relays the start-transaction command to target 0x1C0A, replacing the superclass ids after its
 * constructor runs; enqueue wraps each packet, then queues the wrapper and stores it under the
 * tag.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.StartTransactionCommand;

public class StartTransactionRelay extends StartTransactionCommand {
    public StartTransactionRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "01_StartTranscationRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C0A;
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
