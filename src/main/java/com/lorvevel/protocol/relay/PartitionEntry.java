/*
 * Holds one partition record and parses a reply into such records, copying start and size as raw
 * bytes.
 */
package com.lorvevel.protocol.relay;

public class PartitionEntry {
    public byte index;
    public byte flag;
    public byte mode;
    public byte[] start = new byte[4];
    public byte[] size = new byte[4];

    /**
     * The count is res[7] read as unsigned, and each entry is 11 bytes from offset 8. For count 2
     * this reads bytes 8 to 29, so res must be at least 30 bytes or the reads throw. A count of 0
     * gives an empty array.
     */
    public static PartitionEntry[] parsePartitions(byte[] res) {
        int count = res[7] & 0xFF;
        PartitionEntry[] entries = new PartitionEntry[count];

        int base = 8;
        for (int i = 0; i < count; i++) {
            entries[i] = new PartitionEntry();
            entries[i].index = res[base++];
            entries[i].flag = res[base++];
            entries[i].mode = res[base++];
            System.arraycopy(res, base, entries[i].start, 0, 4);
            base += 4;
            System.arraycopy(res, base, entries[i].size, 0, 4);
            base += 4;
        }
        return entries;
    }
}
