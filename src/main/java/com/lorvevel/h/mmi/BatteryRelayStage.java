/*
 * Asks the partner side for its battery status. It reuses BatteryStage, set up with commandId 3329
 * and relay command 3286, and wraps the query with wrapRelay. The inherited onResponse then
 * reports the result under the PARTNER role id.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.listener.MmiManager;

public class BatteryRelayStage extends BatteryStage {
    public BatteryRelayStage( MmiManager manager) {
        super( manager);

        this.name = "GetBatteryRelay";
        this.roleId =Role.PARTNER.getId();

        this.commandId = 3329;
        this.packetType = (byte) 0x5D;

        this.relayCommandId = 3286;
        this.relayPacketType = (byte) 0x5D;
        relay =true;
    }

    @Override
    public void send() {
        // The same one-byte zero payload that BatteryStage sends, here addressed with
        // relayCommandId before wrapping.
        byte[] payload = {0};

        Packet p = new Packet((byte) 0x5A, relayCommandId, payload);

        p = wrapRelay(p);
        this.queue.offer(p);
        sentPackets.put(name, p);
    }
}
