/*
 * Sends the caller's partition queries as a count byte followed by each pair's bytes. The reply is
 * parsed into entries that replace the partitions array. From those entries it decides whether the
 * filesystem must be updated. It also checks that the manager's filesystem size fits each
 * partition whose flag is 1, and turns the status into FILESYSTEM_SIZE_FAIL when it does not.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.protocol.relay.BytePair;
import com.lorvevel.protocol.relay.PartitionEntry;
import com.lorvevel.d.model.FotaResult;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class QueryPartitionInfoCommand extends BaseCommand {
    private BytePair[] partitionQueries;
    /**
     * The same manager object passed to the base constructor, used here to read fsFileSize.
     */
    private FotaManager context;

    public QueryPartitionInfoCommand(FotaManager manager, BytePair[] partitionQueries) {
        super(manager);
        tag = "00_QueryPartitionInfo";
        packetId = 7168;
        commandId = 93;
        this.partitionQueries = partitionQueries;
        this.context = manager;
    }

    @Override
    public void prepare() {
        Packet p;
        try {
            p = buildPacket();
        } catch (IOException e) {
            e.printStackTrace();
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
        // The count is a single byte, so only the low eight bits of the number of queries are
        // kept.
        payload.write(partitionQueries.length);
        for (int i = 0; i < partitionQueries.length; i++) {
            payload.write(partitionQueries[i].toBytes());
        }
        byte[] data = payload.toByteArray();
        return new Packet((byte) 90, 7168, data);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        // Must run before the loop, because the loop reads the partitions just parsed from this
        // reply.
        applyPartitions(data);
        for (int i = 0; i < partitions.length; i++) {
            if (partitions[i].flag == 1) {
                int sz = HexUtils.bytesToInt(partitions[i].size);
                // A fsFileSize of 300000 against a partition size of 262144 fails the check; equal
                // sizes pass.
                if (context.fsFileSize > sz) {
                    logger.d(tag, "mFotaFileSystemInputStreamSize size " + context.fsFileSize + " > " + sz);
                    // A later flagged partition that fits does not restore the device status, so
                    // one failure is enough to fail the reply.
                    status = (byte) FotaResult.FILESYSTEM_SIZE_FAIL.ordinal();
                    result = FotaResult.FILESYSTEM_SIZE_FAIL;
                }
            }
        }
        return toSendState(status);
    }

    protected void applyPartitions(byte[] data) {
        PartitionEntry[] result = PartitionEntry.parsePartitions(data);
        partitions = result;
        // Only a reply with exactly two entries changes the flag; any other count leaves the
        // manager's earlier setting in place.
        if (result.length == 2) {
            PartitionEntry partition1 = result[0];
            PartitionEntry partition2 = result[1];
            // An update is needed only when both entries have index -1 and the same start address.
            // For example, two entries with index -1 that both start at 0x1000 set the flag to
            // true.
            if ((partition1.index == -1) && (partition2.index == -1) && HexUtils.bytesToInt(partition1.start) == HexUtils.bytesToInt(partition2.start)) {
                manager.setNeedUpdateFs(true);
            } else {
                manager.setNeedUpdateFs(false);
            }
        }
    }
}
