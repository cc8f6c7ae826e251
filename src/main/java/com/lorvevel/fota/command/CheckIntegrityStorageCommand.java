/*
 * Builds one request that lists every partition as an index and mode byte pair after a count byte.
 * It queues the request and registers it under the command tag, so the reply can be matched to it.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

import java.io.ByteArrayOutputStream;

public class CheckIntegrityStorageCommand extends BaseCommand {

    public CheckIntegrityStorageCommand(FotaManager manager) {
        super(manager);
        tag = "04_CheckIntegrityStorage";
        packetId = 7169;
        commandId = 93;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // The count is written as one byte, so only the low eight bits of partitions.length are
        // kept. With two partitions the payload is 5 bytes: the count, then index and mode for
        // each partition.
        payload.write(partitions.length);
        for (int i = 0; i < partitions.length; i++) {
            payload.write(this.partitions[i].index); // index
            payload.write(this.partitions[i].mode); // mode
        }
        byte[] data = payload.toByteArray();
        enqueue(new Packet((byte) 90, 7169, data));
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }
}
