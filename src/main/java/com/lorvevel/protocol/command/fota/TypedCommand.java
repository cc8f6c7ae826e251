/*
 * Builds command 0x0433 with a 10-byte payload: index, type, four address bytes, then four data
 * bytes.
 */
package com.lorvevel.protocol.command.fota;

import com.lorvevel.protocol.command.FotaCommand;

public class TypedCommand extends FotaCommand {
    private byte index;
    private byte type;

    /**
     * address and data need at least four bytes each. Only the first four are copied; shorter
     * arrays throw IndexOutOfBoundsException.
     */
    public TypedCommand(byte type, byte index, byte[] address, byte[] data) {
        super((byte) 0x5A, 0x0433);
        this.index = index;
        this.type = type;
        byte[] payload = new byte[1 + 1 + 4 + 4];
        payload[0] = index;
        payload[1] = type;
        System.arraycopy(address, 0, payload, 2, 4);
        System.arraycopy(data, 0, payload, 6, 4);
        super.setPayload(payload);
        // Only the address goes into the inherited fields; the inherited data keeps its default.
        setAddress(address);
    }

    /**
     * Returns the payload's type byte, not the frame type 0x5A, which stays private in
     * FotaCommand.
     */
    public byte getType() {
        return this.type;
    }
}
