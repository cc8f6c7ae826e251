/*
 * Builds command 0x1C10 with no payload, so its length field is 2.
 */
package com.lorvevel.protocol.command.fota.control;

import com.lorvevel.protocol.command.FotaCommand;

public class ActivateCommand extends FotaCommand {
    public ActivateCommand() {
        super((byte) 0x5A, 0x1C10, null);
    }
}
