/*
 * Builds command 0x1C07, sending the given bytes as its payload; null sends none.
 */
package com.lorvevel.protocol.command.fota.control;

import com.lorvevel.protocol.command.FotaCommand;

public class WriteCommand extends FotaCommand {

    public WriteCommand(byte[] data) {
        super((byte) 0x5A, 0x1C07, data);
    }
}
