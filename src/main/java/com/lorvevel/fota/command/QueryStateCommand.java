/*
 * Sends a length-prefixed query. On an accepted status it parses the reply into state entries and
 * forwards the data of each entry whose state is -1 to the manager. The packet stored under the
 * tag is marked Success or Error to match the status, and that state is returned.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.protocol.relay.StateEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class QueryStateCommand extends BaseCommand {
    private byte[] payload;

    public QueryStateCommand(FotaManager manager, byte[] payload) {
        super(manager);
        tag = "00_QueryState";
        packetId = 7172;
        commandId = 93;
        this.payload = payload;
    }

    @Override
    public void prepare() {
        Packet p;
        try {
            p = buildPacket();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is queued when building the packet fails.
            return;
        }
        enqueue(p);
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }

    protected Packet buildPacket() throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(this.payload.length);
        // An IOException here propagates through buildPacket to prepare.
        payload.write(this.payload);

        byte[] data = payload.toByteArray();
        // The packet is created with a null payload and gets its bytes from setPayload on the next
        // line.
        Packet p = new Packet((byte) 90, 7172, null);
        p.setPayload(data);
        return p;
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        Packet p = packets.get(tag);
        // Status 0, -48 and -47 are accepted, and only then is the reply parsed; any other status
        // skips the parse.
        if (status == 0 || status == -48 || status == -47) {
            applyStatuses(StateEntry.parseStates(data));
            logger.d(tag, "setPacketStatusEnum Success");
            p.setSendState(SendState.Success);
        } else {
            logger.d(tag, "setPacketStatusEnum Error");
            p.setSendState(SendState.Error);
        }
        return p.getSendState();
    }

    protected void applyStatuses(StateEntry[] entries) {
        for (StateEntry pair : entries) {
            // Entries with any other state are ignored; several entries with state -1 each trigger
            // a callback, in reply order.
            if ((pair.state == -1)) {
                manager.onAgentStateReceived(pair.data);
            }
        }
    }
}
