/*
 * Builds command 0x0432 with an 18-byte payload that packs an index, two four-byte addresses, a
 * flag byte and two four-byte data blocks.
 */
package com.lorvevel.protocol.command.fota.control;

import com.lorvevel.protocol.command.FotaCommand;

public class PartitionCommand extends FotaCommand {
    private byte index;
    private byte[] address1 = new byte[4];
    private byte[] address2 = new byte[4];
    private byte flag;
    private byte[] data1 = new byte[4];
    private byte[] data2 = new byte[4];

    /**
     * Each array argument needs at least four bytes. The argument references replace the field
     * initializers, so the fields hold the caller's arrays.
     */
    public PartitionCommand(byte index, byte[] address1, byte[] address2, byte flag, byte[] data1, byte[] data2) {
        super((byte) 0x5A, 0x0432);
        this.index = index;
        this.address1 = address1;
        this.address2 = address2;
        this.flag = flag;
        this.data1 = data1;
        this.data2 = data2;
        // Offsets: index at 0, address1 at 1 to 4, address2 at 5 to 8, flag at 9, data1 at 10 to
        // 13, data2 at 14 to 17, for 1+4+4+1+4+4 = 18 bytes.
        byte[] payload = new byte[1 + 4 + 4 + 1 + 4 + 4];
        payload[0] = index;
        System.arraycopy(address1, 0, payload, 1, 4);
        System.arraycopy(this.address2, 0, payload, 5, 4);
        payload[9] = this.flag;
        System.arraycopy(this.data1, 0, payload, 10, 4);
        System.arraycopy(this.data2, 0, payload, 14, 4);
        super.setPayload(payload);
        // The inherited address and data keep address2 and data2, not address1 and data1.
        setAddress(address2);
        setData(data2);
    }
}
