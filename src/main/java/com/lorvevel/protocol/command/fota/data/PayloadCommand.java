package com.lorvevel.protocol.command.fota.data;

import com.lorvevel.protocol.command.FotaCommand;

public class PayloadCommand extends FotaCommand {

    public PayloadCommand(byte[] data) {
        // data may be null, which leaves the length field at 2.
        super((byte) 0x5A, 0x1C00, data);
    }
}
