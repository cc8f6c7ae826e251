/*
 * Queues one erase request for each flash region that needs erasing and has not been erased. Each
 * packet is keyed by the hex form of the region's name bytes, and the requests are counted per
 * agent. A reply is matched back through bytes 10 to 13, turned into the same hex form.
 * isAllAcknowledged returns true only once every registered packet has reached Success, and it
 * clears pending state at that point.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class EraseFlashPartitionCommand extends BaseCommand {
    /**
     * Index into partitionCounts for the counter that prepare resets and then increments.
     */
    protected int agentId = Role.AGENT.getId();
    private int sentCount = 0;
    /**
     * Counts Success replies since the last prepare.
     */
    private int ackCount = 0;

    public EraseFlashPartitionCommand(FotaManager manager) {
        super(manager);
        tag = "11_EraseFlashPartition";
        packetId = 1028;
        commandId = 93;
        this.opcode = Opcode.ErasePartition;
    }

    @Override
    public void prepare() {
        // The counter restarts at zero on each prepare and rises by one for each region queued
        // below.
        this.partitionCounts[agentId] = 0;
        // Entries are walked in reverse, so requests are queued last region first. The second
        // reverse below restores the list's original order.
        Collections.reverse(this.entries);
        for (FlashRegion entry : this.entries) {
            if (entry.needsErase && !entry.erased) {
                ByteArrayOutputStream payload = new ByteArrayOutputStream();
                payload.write(partitions.length);
                try {
                    for (int i = 0; i < partitions.length; i++) {
                        payload.write(this.partitions[i].index);
                        payload.write(this.partitions[i].mode);
                        payload.write(entry.name);
                        // For each partition the payload repeats index, mode, the region's name
                        // bytes and the address bytes from HexUtils.intToBytes. Each such group
                        // follows the leading count byte.
                        payload.write(HexUtils.intToBytes(entry.address));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                byte[] data = payload.toByteArray();
                Packet p = new Packet((byte) 90, 1028);
                p.setPayload(data);
                // each erase request is tracked by its hex address
                dispatch(p, HexUtils.bytesToHex(entry.name));
                this.partitionCounts[agentId]++;
            }
        }

        Collections.reverse(this.entries);
        // Counts everything already in queue, not only the requests added here.
        this.sentCount = queue.size();
        this.ackCount = 0;
    }

    @Override
    protected void dispatch(Packet ap, String key) {
        ap.setTag(key);
        this.queue.offer(ap);
        this.packets.put(key, ap);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        // Bytes 10 to 13 of the reply form the lookup key; copyOfRange needs the reply to be at
        // least 14 bytes long.
        byte[] bs = Arrays.copyOfRange(data, 10, 14);
        String addrStr = HexUtils.bytesToHex(bs);
        // The key must equal the one passed to dispatch in prepare. A reply with no matching
        // packet is reported as Sent and changes no packet state.
        Packet p = packets.get(addrStr);
        if (p != null) {
            if (status == 0 || status == -48 || status == -47) {
                this.ackCount++;
                p.setSendState(SendState.Success);
            } else {
                p.setSendState(SendState.Error);
            }
            return p.getSendState();
        } else {
            return SendState.Sent;
        }
    }

    @Override
    public boolean isAllAcknowledged() {
        // The first registered packet not in Success stops the scan, and its transmitted bytes are
        // logged.
        Iterator<Map.Entry<String, Packet>> it = this.packets.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Packet> en = it.next();
            Packet p = en.getValue();
            if (p.getSendState() != SendState.Success) {
                logger.d(tag, "addr is not resp yet: " + HexUtils.bytesToHex(p.getTxData()));
                return false;
            }
        }
        // Pending state is cleared only on the path where every packet succeeded.
        clearPending();
        return true;
    }
}
