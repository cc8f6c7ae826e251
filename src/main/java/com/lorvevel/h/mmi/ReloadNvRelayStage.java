/*
 * Asks the partner to reload an NV key by its id. It sends command 2569 with the id's two bytes,
 * wrapped for relay with commandId 3329. Response handling is inherited from ReloadNvCommand,
 * since it is not overridden here.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.util.HexUtils;

public class ReloadNvRelayStage extends ReloadNvCommand {
    public ReloadNvRelayStage(MmiManager manager, short nvId) {
        super(manager, nvId);
        this.name = "MmiStageReloadNvRelay";

        // Reassigned after super; the relay settings below replace whatever the parent configured.
        this.nvId = nvId;
        this.commandId =3329;
        this.packetType = (byte) 0x5D;

        this.relayCommandId = 2569;
        this.relayPacketType = (byte) 0x5B; // 91
        relay =true;
    }

    @Override
     public void send() {

        byte[] payload = HexUtils.shortToBytes(nvId);
        Packet p = new Packet((byte) 0x5A, relayCommandId, payload);
        p = wrapRelay(p);
        this.queue.offer(p);
        sentPackets.put(name, p);

    }

}
