/*
 * Sends the caller's payload as one request, prefixed with a one-byte length. The packet is
 * registered under the command tag so the reply can be matched.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FotaStartCommand extends BaseCommand {
    private byte[] payload;

    public FotaStartCommand(FotaManager manager, byte[] payload) {
        super(manager);
        tag = "00_FotaStart";
        packetId = 7176;
        commandId = 93;
        this.payload = payload;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // Only the low eight bits of the length are kept. A 3-byte payload yields 4 bytes: the
        // value 3, then the three payload bytes.
        payload.write(this.payload.length);
        try {
            payload.write(this.payload);
        } catch (IOException e) {
            // After an IOException the packet is still built and queued with whatever bytes were
            // written.
            e.printStackTrace();
        }
        byte[] data = payload.toByteArray();
        Packet p = new Packet((byte) 90, 7176);
        p.setPayload(data);
        enqueue(p);
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }
}
