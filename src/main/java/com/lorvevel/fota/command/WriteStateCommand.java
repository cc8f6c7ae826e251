/*
 * Builds one packet that sets the same state on every partition in partitions, then hands it to
 * enqueue, which subclasses override to change what is sent.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WriteStateCommand extends BaseCommand {
    private int state;

    public WriteStateCommand(FotaManager fotaManager, int state) {
        super(fotaManager);
        tag = "WriteState";
        packetId = 0x1C06;
        commandId = 0x5D;
        this.state = state;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // The first byte is the partition count; write keeps only its low 8 bits, so 256
        // partitions would be sent as 0.
        bao.write(partitions.length);
        for (int i = 0; i < partitions.length; i++) {
            bao.write(partitions[i].index);
            try {
                // The (short) cast keeps the low 16 bits of state; if this write throws, prepare
                // returns and nothing is queued.
                bao.write(HexUtils.shortToBytes((short)state));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        byte[] data = bao.toByteArray();
        enqueue(new Packet((byte)0x5A, 0x1C06, data));
    }

    @Override
    protected void enqueue(Packet p) {
        queue.offer(p);
        packets.put(tag, p);
    }
}
