/*
 * Sets the VA index on the partner. It uses the same three-byte payload as VaIndexStage (0xEA,
 * 0xF2, then the index), sends it as relayCommandId 2561 and wraps it for relay with commandId
 * 3329. The inherited onResponse reports the result under PARTNER.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.listener.MmiManager;

public class VaIndexRelayStage  extends VaIndexStage {

    public VaIndexRelayStage( MmiManager manager, byte vaIndex) {
        super(manager,vaIndex);

        this.commandId =3329;
        this.packetType = (byte) 0x5D;
        // Repeats the assignment made by the parent constructor; send reads this field.
        this.vaIndex  =vaIndex;

        this.relayCommandId = 2561;
        this.relayPacketType = (byte) 0x5B; // 91
        relay =true;
    }

    @Override
    public void send() {
        byte[] payload = new byte[3];
        payload[0] = (byte) 0xEA;
        payload[1] = (byte) 0xF2;
        payload[2] = vaIndex;
        Packet sp = new Packet((byte) 0x5A, relayCommandId, payload);

        sp = wrapRelay(sp);
        this.queue.offer(sp);
        sentPackets.put(name, sp);
    }
}
