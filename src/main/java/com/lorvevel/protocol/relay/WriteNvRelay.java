package com.lorvevel.protocol.relay;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.WriteNvCommand;

/**
 * NV write relayed to target 0x0A01 with inner command 0x5b.
 */
public class WriteNvRelay extends WriteNvCommand {
    public WriteNvRelay(FotaManager fotaManager, int nvId, byte[] nvData) {
        super(fotaManager, nvId, nvData);
        tag = "WriteNVRelay";
        packetId = 0x0D01;
        commandId = 0x5d;
        targetId = 0x0A01;
        targetCommandId = 0x5b;
        expectsResponse = true;
    }

    @Override
    protected void enqueue(Packet p) {
        p = wrapInRelay(p);
        queue.offer(p);
        packets.put(tag, p);
    }

    /**
     * super.prepare builds the packet, and its enqueue call dispatches to the override here, so
     * the NV packet gets wrapped.
     */
    @Override
    public void prepare() {
        super.prepare();
    }
}
