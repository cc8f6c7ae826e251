package com.lorvevel.protocol.command.fota.data;

import com.lorvevel.protocol.command.FotaCommand;

public class StatusRequestCommand extends FotaCommand {

    public StatusRequestCommand() {
        // No payload, so the length field is 2.
        super((byte) 0x5A, 0x1C04, null);
    }
}
