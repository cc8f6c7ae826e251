/*
 * Sends the NV key reclaim request to the partner. configureRelay runs after the base constructor
 * and replaces its settings with relay command 3329 carrying 2563, and sendPacket wraps the packet
 * before queueing it.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.listener.MmiManager;

public class NvKeyReclaimRelayStage extends NvKeyReclaimStage{
    public NvKeyReclaimRelayStage( MmiManager manager,short nvKeyId) {
        super( manager,nvKeyId);
        // Must come after super, because configure sets commandId to 2563 and this call overwrites
        // it.
        configureRelay();
    }

    void configureRelay() {
        this.commandId =3329;
        this.packetType = (byte) 0x5D;

        this.relayCommandId =2563;
        this.relayPacketType = (byte) 0x5B; // 91
        relay =true;
    }

    @Override
    protected void sendPacket(Packet p) {
        p = wrapRelay(p);
        this.queue.offer(p);
        sentPackets.put(name, p);
    }
}
