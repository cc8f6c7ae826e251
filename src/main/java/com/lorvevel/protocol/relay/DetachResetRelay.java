/*
 * Relays the detach-reset command to target 0x1C05 with command id 0x5b and no expected response.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.DetachResetCommand;

public class DetachResetRelay extends DetachResetCommand {
    public DetachResetRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "05_DetachResetRelay";
        packetId = 0x0D01;
        commandId = 0x5b;
        targetId = 0x1C05;
        targetCommandId = commandId;
        expectsResponse = false;
    }

    /**
     * The wrapper is queued but not put into packets, so nothing is looked up by tag for this
     * command.
     */
    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
    }
}
