package com.lorvevel.protocol.relay;

public class StateEntry {
    public byte state;
    public byte[] data = new byte[2];
    /**
     * Count is read from res[7], then 3-byte entries from offset 8. The count byte is read as
     * unsigned, so values from 0 to 255 are accepted.
     */
    public static StateEntry[] parseStates(byte[] res) {
        int count = res[7] & 0xFF;
        StateEntry[] entries = new StateEntry[count];
        int base = 8;
        for (int i = 0; i < count; i++) {
            entries[i] = new StateEntry();
            entries[i].state = res[base++];
            System.arraycopy(res, base, entries[i].data, 0, 2);
            base += 2;
        }
        return entries;
    }
}
