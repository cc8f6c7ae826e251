/*
 * Relays the audio channel query to target 0x0A00, whose inner reply uses command id 0x5B while
 * the relay itself uses 0x5D.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.GetAudioChannelCommand;

public class GetAudioChannelRelay extends GetAudioChannelCommand {
    public GetAudioChannelRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "00_GetAudioChannelRelay";
        packetId = 0x0D01;
        commandId = 0x5D;
        targetId = 0x0A00;
        targetCommandId = 0x5B;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }

    /**
     * The status goes to the manager as the partner's state code, replacing the inherited
     * handling.
     */
    @Override
    protected void sendStatus(byte status) {
        manager.setPartnerStateCode(status);
    }
}
