/*
 * Sends one compare request per valid region, giving storage, start address, length and the
 * SHA-256 of the region data. A region counts as verified when its reply echoes the start address
 * with a zero result. Any failing reply marks the stage failed with DEVICE_CANCELLED_FOTA_FAIL.
 */
package com.lorvevel.fota.stage.transfer;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.commit.Region;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Reads back what was programmed: the device compares each region with its SHA-256 (0x0431) and a
 * mismatch fails the transfer.
 */
public class FotaVerifyStage extends BaseCommand {

    public FotaVerifyStage(Session session) {
        super(session);
        tag = "16_Verify";
        commandId = 0x0431;
        // Replies arrive as type 0x5D, not the default 0x5B.
        responseCode = 0x5D;
        command = com.lorvevel.fota.protocol.FotaCommand.ComparePartition;
    }

    @Override
    public void buildRequest() {
        for (Region region : session.getRegions().values()) {
            if (!region.valid) {
                continue;
            }
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            payload.write(session.getStorageSelection());
            payload.write(region.startAddress, 0, 4);
            payload.write(HexUtils.intToBytes(region.length), 0, 4);
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(region.data);
                payload.write(digest, 0, digest.length);
            } catch (Exception e) {
                log.e(e);
            }
            Packet packet = new Packet((byte) 0x5A, commandId, payload.toByteArray());
            outbox.offer(packet);
            // Keyed by the start address, which the reply carries at bytes 8 to 11.
            sentPackets.put(HexUtils.bytesToHex(region.startAddress), packet);
        }
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        // A reply too short to hold the address and result byte can only fail the stage; with a
        // zero status it is ignored.
        if (param.length < 13) {
            if (status != 0) {
                failed = true;
                result = FotaResult.DEVICE_CANCELLED_FOTA_FAIL;
            }
            return;
        }
        Packet packet = sentPackets.get(HexUtils.bytesToHex(Arrays.copyOfRange(param, 8, 12)));
        // An address that names no sent region is ignored.
        if (packet == null) {
            return;
        }
        // Byte 12 is the device's compare result; any non-zero value fails the stage even with a
        // zero status.
        if (status != 0 || param[12] != 0) {
            failed = true;
            result = FotaResult.DEVICE_CANCELLED_FOTA_FAIL;
            return;
        }
        packet.setSendState(SendState.Success);
    }
}
