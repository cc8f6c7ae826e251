package com.lorvevel.fota.command.agent;

import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

/**
 * Reclaims NV space (race 0x0A03) for the length of the NV item written next. The device answers
 * a non-zero byte once the space is reclaimed (as the MMI reclaim stage reads it).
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

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        return toSendState(status != 0 ? 0 : (byte) 0xFF);
    }
}
