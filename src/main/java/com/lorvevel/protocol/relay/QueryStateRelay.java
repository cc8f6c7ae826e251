/*
 * Relays the state query to target 0x1C04 and, on reply, forwards the partner's state data to the
 * manager.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.QueryStateCommand;

public class QueryStateRelay extends QueryStateCommand {
    private byte[] data;
    public QueryStateRelay(FotaManager fotaManager, byte[] data) {
        super(fotaManager, data);
        tag = "00_QueryStateRelay";
        packetId = 0x0D01;
        commandId = 0x5D;
        targetId = 0x1C04;
        targetCommandId = commandId;
        // Keeps its own reference to the array; the superclass also receives data.
        this.data = data;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }

    @Override
    protected void applyStatuses(StateEntry[] entries) {
        // Every entry with state 0xff is forwarded with its 2-byte data, not just the first one;
        // other entries are ignored.
        for (StateEntry e: entries) {
            if (e.state == (byte)0xff) {
                manager.onPartnerStateReceived(e.data);
            }
        }
    }
}
