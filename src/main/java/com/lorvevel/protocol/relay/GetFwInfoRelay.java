/*
 * Relays the firmware info query to target 0x1C09, passing voiceData on to the superclass; enqueue
 * wraps each packet so the queue and the tag map hold the relay packet.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.GetFwInfoCommand;

public class GetFwInfoRelay extends GetFwInfoCommand {
    public GetFwInfoRelay(FotaManager fotaManager, byte[] voiceData) {
        // The superclass constructor runs first, so the ids set below replace its own.
        super(fotaManager, voiceData);
        tag = "00_GetFwInfoRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C09;
        targetCommandId = commandId;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }

    /**
     * Version bytes from this relay go to parseDualFotaInfo, not to the inherited applyFwInfo.
     */
    @Override
    protected void applyFwInfo(byte[] data) {
        manager.parseDualFotaInfo(data);
    }
}
