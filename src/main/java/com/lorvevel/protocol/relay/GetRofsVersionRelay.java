/*
 * Relays the Rofs version query to target 0x1d02, whose inner reply uses command id 0x5B; the
 * version bytes go to manager.onPartnerFsVersion instead of the inherited applyVersion handling.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.GetRofsVersionCommand;

public class GetRofsVersionRelay extends GetRofsVersionCommand {
    public GetRofsVersionRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "GetRofsVersionRelay";
        packetId = 0x0D01;
        commandId = 0x5D;
        targetId = 0x1d02;
        targetCommandId = 0x5B;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }

    @Override
    protected void applyVersion(byte[] data) {
        manager.onPartnerFsVersion(data);
    }
}
