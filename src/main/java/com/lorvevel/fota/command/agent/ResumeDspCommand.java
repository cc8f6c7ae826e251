package com.lorvevel.fota.command.agent;

import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.Packet;

/**
 * ResumeDsp (race 0x0E02): the device's audio DSP is held while flash is written, and let go after.
 */
public class ResumeDspCommand extends BaseCommand {

    public ResumeDspCommand(FotaManager manager) {
        super(manager);
        tag = "ResumeDsp";
        packetId = 0x0E02;
        commandId = 0x5B;
    }

    @Override
    public void prepare() {
        enqueue(new Packet((byte) 0x5A, 0x0E02));
    }
}
