/*
 * Fetches firmware information through a relay. Only sendPacket changes, so the parent still
 * builds the payload and parses the reply.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.role.Role;

public class RelayFwInfoStage extends GetFwInfoStage {

    public RelayFwInfoStage(MmiManager mmiManager, Role role) {
        super(mmiManager, role);
        commandId = 3329;
        destination = 93;

        relayCommandId = 0x1C09;
        relayDestination = 93;

        relay = true;

        this.role = role;
        this.payload = new byte[]{(byte)0xFF};
    }

    @Override
    protected void sendPacket(Packet packet) {
        // The wrapped packet is the one queued and tracked in pending.
        packet = wrapForRelay(packet);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }
}
