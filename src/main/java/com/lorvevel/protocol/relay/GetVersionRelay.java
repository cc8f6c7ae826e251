/*
 * Relays the version query to target 0x1C07, with voiceData passed to the superclass; the
 * overridden applyVersion sends the reply's version bytes to manager.onPartnerFwVersion rather
 * than using the inherited handling.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.GetVersionCommand;

public class GetVersionRelay extends GetVersionCommand {
    public GetVersionRelay(FotaManager fotaManager, byte[] voiceData) {
        super(fotaManager, voiceData);
        tag = "00_GetVersionRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x1C07;
        targetCommandId = commandId;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }

    @Override
    protected  void applyVersion(byte[] data) {
        manager.onPartnerFwVersion(data);
    }
}
