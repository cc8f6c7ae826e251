package com.lorvevel.fota.command.agent;

import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.Packet;

/**
 * SuspendDsp (race 0x0E01): the device's audio DSP is held while flash is written, and let go after.
 */
public class SuspendDspCommand extends BaseCommand {

    public SuspendDspCommand(FotaManager manager) {
        super(manager);
        tag = "SuspendDsp";
        packetId = 0x0E01;
        commandId = 0x5B;
    }

    @Override
    public void prepare() {
        enqueue(new Packet((byte) 0x5A, 0x0E01));
    }
}
