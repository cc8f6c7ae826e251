/*
 * Decides, block by block, whether the image's 4 KB regions differ from flash. prepare sends one
 * compare packet for each region that the erase-status stage did not mark erased, keyed by the
 * region's address bytes. handleResponse matches each reply to its packet and region by the echoed
 * address, then sets needsErase and needsProgram, which WriteFlashCommand reads later. stageGroup
 * is recomputed after prepare and after every accepted reply, so it always follows the latest
 * answers.
 */
package com.lorvevel.fota.command.agent;

import com.lorvevel.d.model.Opcode;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota.command.FlashRegion;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Asks the device (0x0431) whether each region not yet erased already holds the image's bytes,
 * by their SHA-256. Regions that match need neither erase nor program; the others need both.
 * When nothing needs programming the erase and program stages are skipped (All_stages), when
 * nothing needs erasing only the erase stage is (Erase_stages).
 */
public class ComparePartitionCommand extends BaseCommand {

    public ComparePartitionCommand(FotaManager manager) {
        super(manager);
        tag = "03_ComparePartition";
        packetId = 0x0431;
        commandId = 0x5D;
        opcode = Opcode.ComparePartition;
    }

    /**
     * If the digest fails, a zeroed 32-byte array keeps the payload at its usual length.
     */
    protected static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return new byte[32];
        }
    }

    /**
     * Payload layout: partition index (0 when no partition is known), start, length, then the
     * 32-byte digest, 41 bytes in all.
     */
    protected Packet comparePacket(int start, int length, byte[] data) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(partitions.length > 0 ? partitions[0].index : 0);
        payload.write(HexUtils.intToBytes(start), 0, 4);
        payload.write(HexUtils.intToBytes(length), 0, 4);
        byte[] digest = sha256(data);
        payload.write(digest, 0, digest.length);
        return new Packet((byte) 0x5A, 0x0431, payload.toByteArray());
    }

    @Override
    public void prepare() {
        for (FlashRegion region : entries) {
            // An erased block has nothing to compare against, so it is programmed without another
            // erase.
            if (region.erased) {
                region.needsErase = false;
                region.needsProgram = true;
                continue;
            }
            dispatch(comparePacket(region.start, region.data.length, region.data), HexUtils.bytesToHex(region.name));
        }
        // Before any reply this uses the defaults. With regions present, needsProgram is true, so
        // the group is Erase_stages when every region was erased. With no regions at all, the
        // group is All_stages.
        updateGroup();
    }

    private void updateGroup() {
        boolean program = false;
        boolean erase = false;
        for (FlashRegion region : entries) {
            program |= region.needsProgram;
            erase |= region.needsErase;
        }
        stageGroup = !program ? StageGroup.All_stages : (!erase ? StageGroup.Erase_stages : StageGroup.None);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        if (data.length < 13) {
            return SendState.Error;
        }
        // Bytes 8 to 11 echo the region address that serves as the packet key. An unknown key
        // completes nothing and returns Sent.
        String key = HexUtils.bytesToHex(Arrays.copyOfRange(data, 8, 12));
        Packet p = packets.get(key);
        if (p == null) {
            return SendState.Sent;
        }
        if (status != 0) {
            p.setSendState(SendState.Error);
            return SendState.Error;
        }
        for (FlashRegion region : entries) {
            if (HexUtils.bytesToHex(region.name).equals(key)) {
                boolean same = data[12] == 0;
                region.needsErase = !same;
                region.needsProgram = !same;
            }
        }
        updateGroup();
        p.setSendState(SendState.Success);
        return SendState.Success;
    }
}
