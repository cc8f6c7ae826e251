/*
 * Requests one two-byte TLV item through the base toPacket helper. When the reply is at least 13
 * bytes, byte 9 goes to the manager as the state code and the whole reply is cached under the key
 * "0xF2B5". A shorter reply sets the state code to -1 instead. Both branches end in Success and
 * reset the retry count.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;

public class GetAudioChannelCommand extends BaseCommand {
    private byte agentId = Role.AGENT.getId();

    public GetAudioChannelCommand(FotaManager manager) {
        super(manager);
        tag = "00_GetAudioChannel";
        agentId = Role.AGENT.getId();
        packetId = 2560;
        commandId = 91;
    }

    @Override
    public void prepare() {
        byte[] tlvChannel = new byte[]{(byte) 0xB5, (byte) 0xF2};
        enqueue(toPacket(tlvChannel));
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        Packet p = packets.get(tag);
        if (data.length >= 13) {
            // Byte 9 is read only after the length check, so this index is always in range.
            sendStatus(data[9]);
            // The third argument is the negation of cancelable, so a command that is not
            // cancelable passes true.
            manager.cacheBinFile("0xF2B5", data, !cancelable);
            p.setSendState(SendState.Success);
            this.retryCount = 0;
        } else {
            sendStatus((byte) -1);
            p.setSendState(SendState.Success); // Treat as success even if data is short
            this.retryCount = 0;
        }
        return p.getSendState();
    }


    protected void sendStatus(byte status) {
        manager.setStateCode(status);
    }
}
