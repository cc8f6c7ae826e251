/*
 * Sends a length-prefixed payload and reads the reply header. Only when byte 7 equals 1 does it
 * take byte 9 as a length and copy that many bytes, starting at byte 10, to onAgentFwVersion.
 * Other filter values, short replies and lengths too large for the reply leave the version
 * untouched. Every path returns the device status through toSendState.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GetVersionCommand extends BaseCommand {
    private byte[] payload;

    public GetVersionCommand(FotaManager manager, byte[] payload) {
        super(manager);
        tag = "00_GetVersion";
        packetId = 7175;
        commandId = 93;
        this.payload = payload;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // A one-byte length prefix, holding only the low eight bits of the payload length.
        payload.write(this.payload.length);
        try {
            payload.write(this.payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = payload.toByteArray();
        Packet p = new Packet((byte) 90, 7175);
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
        if (data == null || data.length < 10) {
            logger.d(tag, "resp too short");
            return toSendState(status);
        }
        byte filterType = data[7];
        // A reply with any other filter type skips version parsing entirely and only has its
        // status mapped.
        if (filterType == 1) {
            byte infoType = data[8];
            int infoLen = data[9] & 0xFF;
            // 9 + 1 is the offset of the first info byte. A 12-byte reply therefore allows at most
            // 2 info bytes; a length of 3 is rejected.
            if (infoLen > data.length - (9 + 1)) {
                logger.d(tag, "info length " + infoLen + " exceeds resp length " + data.length);
                return toSendState(status);
            }
            byte[] infoBytes = new byte[infoLen];
            System.arraycopy(data, 9 + 1, infoBytes, 0, infoLen);
            applyVersion(infoBytes);
        }
        return toSendState(status);
    }

    protected void applyVersion(byte[] info) {
        manager.onAgentFwVersion(info);
    }
}
