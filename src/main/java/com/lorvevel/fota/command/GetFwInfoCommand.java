/*
 * Sends a length-prefixed payload. From the reply it copies an info block that starts at byte 10,
 * whose length is in byte 9, and passes it to the manager's single FOTA info parser. Every path
 * returns the device status through toSendState. So a short or inconsistent reply is only logged
 * here and never turned into an error.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GetFwInfoCommand extends BaseCommand {
    private byte[] payload;

    public GetFwInfoCommand(FotaManager manager, byte[] payload) {
        super(manager);
        tag = "00_GetFwInfo";
        packetId = 7177;
        commandId = 93;
        this.payload = payload;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // A one-byte length prefix, holding the low eight bits of the payload length.
        payload.write(this.payload.length);
        try {
            payload.write(this.payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = payload.toByteArray();
        Packet p = new Packet((byte) 90, 7177);
        p.setPayload(data);
        enqueue(p);
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        // The header needs ten bytes, because byte 9 holds the info length and the info starts at
        // byte 10.
        if (data == null || data.length < 10) {
            logger.d(tag, "resp too short");
            return toSendState(status);
        }
        byte filterType = data[7];
        int infoLen = data[9] & 0xFF;
        // A 14-byte reply leaves 4 bytes after the header. An infoLen of 5 is rejected, while 4
        // copies bytes 10 to 13.
        if (infoLen > data.length - 10) {
            logger.d(tag, "info length " + infoLen + " exceeds resp length " + data.length);
            return toSendState(status);
        }
        byte[] infoBytes = new byte[infoLen];
        System.arraycopy(data, 10, infoBytes, 0, infoLen);
        applyFwInfo(infoBytes);
        return toSendState(status);
    }

    protected void applyFwInfo(byte[] info) {
        manager.parseSingleFotaInfo(info);
    }
}
