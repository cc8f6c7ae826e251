/*
 * Builds command 0x0CD4 with no payload, so its length field is 2.
 */
package com.lorvevel.protocol.command.fota.control;

import com.lorvevel.protocol.command.FotaCommand;

public class InitCommand extends FotaCommand {
    public InitCommand() {
        super((byte) 0x5A, 0x0CD4, null);
    }
}
