/*
 * Writes a full NV key like its parent but sends it relayed, carrying the sequence number given by
 * the caller. initFields runs after the parent constructor, so these ids and the relay flag are
 * assigned last.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;

public class DelayedStage extends NvKeyWriteFullKeyStage {

    public DelayedStage(MmiManager mMmiManager, int key, byte[] payload, int value) {
        super(mMmiManager, key, payload);
        initFields();
        this.sequence = value;
    }

    void initFields() {
        commandId = 3329;
        destination = 93;

        relayCommandId = 2561;
        relayDestination = 91;

        relay = true;
    }

    @Override
    protected void sendPacket(Packet packet) {
        Packet relayPacket = wrapForRelay(packet);
        // The relay wrapper, not the inner packet, is what gets queued and tracked in pending.
        stageQueue.offer(relayPacket);
        pending.put(tag, relayPacket);
    }
}
