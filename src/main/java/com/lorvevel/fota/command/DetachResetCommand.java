/*
 * Queues a single packet with no payload and marks the command finished at once. The packet is not
 * stored in packets under the tag, unlike the other commands here.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

public class DetachResetCommand extends BaseCommand {
    public DetachResetCommand(FotaManager manager) {
        super(manager);
        tag = "05_DetachReset";
        packetId = 7173;
    }

    @Override
    public void prepare() {
        enqueue(new Packet((byte) 90, 7173));
        this.finished = true;
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
    }
}
