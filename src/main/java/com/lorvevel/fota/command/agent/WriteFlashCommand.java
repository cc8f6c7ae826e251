/*
 * Turns each region marked needsProgram into 256-byte page writes; regions the compare stage
 * cleared are skipped. Each page is dispatched under the hex of its address, so the reply's
 * address list can mark it done. writeCounts for this agent is zeroed at the start of prepare and
 * raised by the dispatch override, so it ends as the number of pages sent.
 */
package com.lorvevel.fota.command.agent;

import com.lorvevel.d.model.Opcode;
import com.lorvevel.d.packet.PartitionsPacket;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota.command.FlashRegion;
import com.lorvevel.fota.data.PartitionData;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.util.Arrays;

/**
 * Programs the regions that need it, one 256-byte page per packet (0x0402): the partition index,
 * the page address and the page. The device answers with the addresses it wrote.
 */
public class WriteFlashCommand extends BaseCommand {
    static final int PAGE = 256;

    public WriteFlashCommand(FotaManager manager) {
        super(manager);
        tag = "12_WriteFlash";
        packetId = 0x0402;
        commandId = 0x5B;
        opcode = Opcode.WriteFlash;
    }

    @Override
    public void prepare() {
        writeCounts[agentId] = 0;
        byte index = partitions.length > 0 ? partitions[0].index : 0;
        for (FlashRegion region : entries) {
            if (!region.needsProgram) {
                continue;
            }
            for (int offset = 0; offset < region.data.length; offset += PAGE) {
                int address = region.start + offset;
                // When a region's length is not a multiple of 256, the last page is padded with
                // zeros, since copyOfRange fills past the end.
                byte[] page = Arrays.copyOfRange(region.data, offset, offset + PAGE);
                byte[] header = HexUtils.intToBytes(address);
                Packet p = new PartitionsPacket((byte) 0, (byte) 1,
                        new PartitionData[]{new PartitionData(index, header, page)});
                dispatch(p, HexUtils.bytesToHex(header));
            }
        }
    }

    @Override
    protected void dispatch(Packet p, String key) {
        super.dispatch(p, key);
        ++writeCounts[agentId];
    }

    /** The reply lists the pages written: an error mask, their count, then their addresses. */
    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        if (status != 0 || data.length < 9) {
            return SendState.Error;
        }
        SendState state = SendState.Sent;
        // Byte 8 holds the count, and each 4-byte address follows from byte 9. With a count of 2
        // the reply needs at least 17 bytes; the loop stops early on a shorter reply.
        for (int i = 0; i < data[8] && 13 + 4 * i <= data.length; i++) {
            Packet p = packets.get(HexUtils.bytesToHex(Arrays.copyOfRange(data, 9 + 4 * i, 13 + 4 * i)));
            if (p != null) {
                p.setSendState(SendState.Success);
                state = SendState.Success;
            }
        }
        // Returns Success when at least one listed address matched a packet, otherwise Sent.
        return state;
    }
}
