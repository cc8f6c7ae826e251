package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.LockUnlockCommand;

/**
 * Lock or unlock relayed to target 0x0430.
 */
public class LockUnlockRelay extends LockUnlockCommand {
    public LockUnlockRelay(FotaManager fotaManager, boolean lock) {
        super(fotaManager, lock);
        tag = "01_Lock_UnlockRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0430;
        targetCommandId = commandId;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        // Only the relay wrapper goes to the queue. Lookups by tag see the relay wrapper, like
        // the other relays here.
        Packet relay = wrapInRelay(p);
        queue.offer(relay);
        // the relay wrapper is the one kept under the tag
        packets.put(tag, relay);
    }
}
