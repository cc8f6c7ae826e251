/*
 * Splits each valid region into 256-byte page writes, one packet per page keyed by the hex of its
 * address. A page counts as done when a reply lists that address. Progress text is reported after
 * every reply with a zero status.
 */
package com.lorvevel.fota.stage.transfer;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.commit.Region;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Programs the image regions page by page (0x0402: storage, one page of index, address and 256
 * bytes); the device answers with the addresses it wrote.
 */
public class FotaTransferStage extends BaseCommand {
    private static final int PAGE = 256;

    public FotaTransferStage(Session session) {
        super(session);
        tag = "15_ProgramFlash";
        commandId = 0x0402;
        responseCode = 0x5B;
        command = com.lorvevel.fota.protocol.FotaCommand.WriteFlash;
    }

    @Override
    public void buildRequest() {
        for (Region region : session.getRegions().values()) {
            if (!region.valid) {
                continue;
            }
            int start = HexUtils.bytesToInt(region.startAddress);
            // A 0x1000-byte region gives 16 pages at offsets 0 to 0xF00; when the data ends inside
            // a page, copyOfRange pads the rest of it with zeros.
            for (int offset = 0; offset < region.length; offset += PAGE) {
                byte[] address = HexUtils.intToBytes(start + offset);
                ByteArrayOutputStream payload = new ByteArrayOutputStream();
                payload.write(session.getStorageSelection());
                payload.write(1);
                payload.write(0);
                payload.write(address, 0, 4);
                byte[] page = Arrays.copyOfRange(region.data, offset, offset + PAGE);
                payload.write(page, 0, PAGE);
                Packet packet = new Packet((byte) 0x5A, commandId, payload.toByteArray());
                outbox.offer(packet);
                // The key is built from the same four address bytes the reply echoes, so both must
                // use one byte order or no page is ever acknowledged.
                sentPackets.put(HexUtils.bytesToHex(address), packet);
            }
        }
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        if (status != 0) {
            failed = true;
            return;
        }
        // param[8] is the number of addresses, each four bytes from index 9; a count of 2 reads
        // 9..12 and 13..16 and needs at least 17 bytes, and the length bound stops early on a
        // short reply.
        for (int i = 0; i < param[8] && 13 + 4 * i <= param.length; i++) {
            Packet packet = sentPackets.get(HexUtils.bytesToHex(Arrays.copyOfRange(param, 9 + 4 * i, 13 + 4 * i)));
            if (packet != null) {
                packet.setSendState(SendState.Success);
            }
        }
        session.reportMessage(String.format("Programming: %d / %d", getAckCount(), getTotalCount()));
    }
}
