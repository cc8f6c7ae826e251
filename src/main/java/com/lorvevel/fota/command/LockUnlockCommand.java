/*
 * Sends one request that sets or clears a lock flag on every known partition. The payload is a
 * count byte followed by index, mode and flag triples. The flag is fixed in the constructor, so
 * locking and unlocking need separate instances.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LockUnlockCommand extends BaseCommand {
    private byte lockFlag;

    public LockUnlockCommand(FotaManager manager, boolean lock) {
        super(manager);
        tag = "01_Lock_Unlock";
        packetId = 1072;
        commandId = 93;
        // true becomes 1 and false becomes 0; this is the third byte of every triple.
        lockFlag = (byte) (lock ? 0x1 : 0x0);
    }

    @Override
    public void prepare() {
        Packet p;
        try {
            p = buildPacket();
        } catch (IOException e) {
            e.printStackTrace();
            // After an IOException nothing is queued and no packet is stored under the tag.
            return;
        }
        enqueue(p);
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }

    private Packet buildPacket() throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // With two partitions the payload is 7 bytes: the count 2, then two triples.
        payload.write(this.partitions.length);
        for (int i = 0; i < this.partitions.length; i++) {
            byte[] updatePayload = new byte[3];
            updatePayload[0] = this.partitions[i].index;
            updatePayload[1] = this.partitions[i].mode;
            updatePayload[2] = this.lockFlag;
            payload.write(updatePayload);
        }
        byte[] data = payload.toByteArray();
        Packet p = new Packet((byte) 90, 1072);
        p.setPayload(data);
        return p;
    }
}
