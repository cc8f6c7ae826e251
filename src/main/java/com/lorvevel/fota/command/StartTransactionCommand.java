/*
 * Sends one request made of a count byte followed by the index of each partition, one byte each.
 * The packet is registered under the tag so the reply can be matched.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

import java.io.ByteArrayOutputStream;

public class StartTransactionCommand extends BaseCommand {

    public StartTransactionCommand(FotaManager manager) {
        super(manager);
        tag = "01_StartTranscation";
        packetId = 7178;
        commandId = 93;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // Three partitions give four bytes: the value 3 followed by the three indexes.
        payload.write(partitions.length);
        for (int i = 0; i < partitions.length; i++) {
            payload.write(this.partitions[i].index);
        }

        byte[] data = payload.toByteArray();
        Packet p = new Packet((byte) 90, 7178,
                data);
        enqueue(p);
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }
}
