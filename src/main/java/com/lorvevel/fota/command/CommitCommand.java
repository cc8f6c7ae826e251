/*
 * Sends the commit request naming each partition by index and marks the command finished as soon
 * as the packet is queued. It then judges the device's reply: an error status clears the finished
 * flag again. A status of 0x15 also marks the link as disconnected with a BATTERY_LOW result.
 * While no disconnect has been seen, isReady asks the manager to start its response timer.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.d.model.FotaResult;

import java.io.ByteArrayOutputStream;

public class CommitCommand extends BaseCommand {
    /**
     * Fifteen seconds. It is logged in whole seconds and passed in milliseconds to the manager's
     * response timer in isReady.
     */
    final int timeoutMs = 1000 * 15;

    public CommitCommand(FotaManager manager) {
        super(manager);
        tag = "05_Commit";
        packetId = 7170;
        commandId = 91;
    }

    @Override
    public void prepare() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(this.partitions.length);
        for (int i = 0; i < this.partitions.length; i++) {
            payload.write(this.partitions[i].index); // index
        }
        byte[] data = payload.toByteArray();
        Packet p = new Packet((byte) 90, 7170, data);
        enqueue(p);
        // Set before any reply arrives; handleResponse clears it again when the status is an
        // error.
        this.finished = true;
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
        // Status 0, -48 and -47 are all accepted as success; any other value marks the packet as
        // Error.
        if (status == 0 || status == -48 || status == -47) {
            p.setSendState(SendState.Success);
        } else {
            p.setSendState(SendState.Error);
            this.finished = false;
            if (status == 0x15) {
                disconnected = true;
                result = FotaResult.BATTERY_LOW;
            }
        }
        return p.getSendState();
    }

    @Override
    public boolean isReady() {
        if (!disconnected) {
            logger.d(tag, "wait for disconnected event with timeout " + timeoutMs / 1000 + " sec");
            // Requested on every isReady call for as long as disconnected stays false.
            manager.startRspTimer(timeoutMs);
        }
        return super.isReady();
    }
}
