package com.lorvevel.fota.command.agent;

import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.util.HexUtils;

/**
 * Reclaims NV space (race 0x0A03) for the length of the NV item written next.
 */
public class ReclaimNvkeyCommand extends BaseCommand {
    private final short length;

    public ReclaimNvkeyCommand(FotaManager manager, short length) {
        super(manager);
        tag = "ReclaimNvkey";
        packetId = 0x0A03;
        commandId = 0x5B;
        this.length = length;
    }

    @Override
    public void prepare() {
        enqueue(new Packet((byte) 0x5A, 0x0A03, HexUtils.shortToBytes(length)));
    }
}
