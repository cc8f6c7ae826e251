/*
 * Carries an NV id and its data; prepare wraps them in one CommandPacket, and enqueue, the
 * overridable step, offers it to the queue and records it in packets under the tag.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota.command.Executable;
import com.lorvevel.d.packet.CommandPacket;

/**
 * Writes one NV item: prepare queues a single packet holding the NV id and data.
 */
public class WriteNvCommand extends BaseCommand implements Executable {
    private int nvId;
    private byte[] nvData;

    public WriteNvCommand(FotaManager fotaManager, int nvId, byte[] nvData) {
        super(fotaManager);
        tag = "WriteNV";
        packetId = 0x0A01;
        commandId = 0x5B;
        this.nvId = nvId;
        this.nvData = nvData;
    }

    @Override
    public void prepare() {
        enqueue(new CommandPacket(nvId, nvData));
    }

    /**
     * Overrides such as WriteNvRelay's replace this step to change what is queued, while prepare
     * stays the same.
     */
    @Override
    protected void enqueue(Packet p) {
        queue.offer(p);
        packets.put(tag, p);
    }
}
