/*
 * Packs a type byte, a count and count serialized PartitionData blocks into one packet payload.
 * The partitions array must hold at least count entries.
 */
package com.lorvevel.d.packet;

import com.lorvevel.packet.Packet;
import com.lorvevel.fota.data.PartitionData;

public class PartitionsPacket extends Packet {

    private byte type;
    private byte count;
    private PartitionData[] partitions;

    public PartitionsPacket(byte type, byte count, PartitionData[] partitions) {
        super((byte) 90, 1026);
        this.type = type;
        this.count = count;
        this.partitions = partitions;
        // payload: type, count, then one 261-byte block per partition
        byte[] payloadBytes =  new byte[2 + 261 * this.count];
        payloadBytes[0] = this.type;
        payloadBytes[1] = this.count;
        for (int i = 0; i < this.count; i++) {
            System.arraycopy(this.partitions[i].toBytes(), 0, payloadBytes, i * 261 + 2, 261);
        }
        setPayload(payloadBytes);
        // This reads partitions[0] no matter what count is, so the array needs at least one
        // element even when count is 0.
        setTxData(partitions[0].header);
    }

}
