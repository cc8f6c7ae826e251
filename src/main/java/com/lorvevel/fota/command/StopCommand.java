/*
 * Builds a stop request whose payload starts with a fixed byte 7 and a count byte. Each
 * caller-supplied byte then follows, paired with the same mode byte. The packet is kept in a field
 * so callers can reach it through getPacket after prepare.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.d.model.Opcode;

import java.io.ByteArrayOutputStream;

public class StopCommand extends BaseCommand {
    private byte[] payload;
    private byte mode;
    Packet packet;

    public StopCommand(FotaManager manager, byte[] payload, byte mode) {
        super(manager);
        tag = "06_Stop";
        packetId = 7171;
        commandId = 93;
        this.payload = payload;
        this.mode = mode;
        opcode = Opcode.Cancel;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(7);
        // A payload of {1, 2} with mode 0 gives the bytes 7, 2, 1, 0, 2, 0.
        payload.write(this.payload.length);
        for (int i = 0; i < this.payload.length; i++) {
            payload.write(this.payload[i]);
            payload.write(this.mode);
        }
        byte[] data = payload.toByteArray();
        packet = new Packet((byte) 90, 7171);
        packet.setPayload(data);
        enqueue(packet);
    }

    /**
     * Returns null until prepare has run.
     */
    public Packet getPacket() {
        return packet;
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }
}
