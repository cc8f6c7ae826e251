/*
 * Wraps another command inside a type 0x5A, id 0x0D01 command. Its payload is a two-byte address
 * followed by the inner command's full serialized frame.
 */
package com.lorvevel.protocol.command;

import com.lorvevel.frame.Address;

public class ExtendedCommand extends FotaCommand {
    public ExtendedCommand() {
        super((byte) 0x5A, 0x0D01);
    }
    public ExtendedCommand(Address address, FotaCommand message) {
        super((byte) 0x5A, 0x0D01);
        // The inner frame is always built with flag 0x10, whatever the shared encrypted setting
        // is.
        byte[] payload0=message.toBytesWithFlag((byte)0x10);
        byte[] payload=new byte[2+payload0.length];
        // Only the first two bytes of address.toBytes() are copied; a shorter array throws
        // IndexOutOfBoundsException.
        System.arraycopy(address.toBytes(), 0, payload, 0, 2);
        System.arraycopy(payload0, 0, payload, 2, payload0.length);
        setPayload(payload);
    }
}
