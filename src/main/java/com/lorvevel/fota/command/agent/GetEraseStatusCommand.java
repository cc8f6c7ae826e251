/*
 * Builds the region list that the later stages share. prepare reads the whole input stream, cuts
 * it into 4 KB FlashRegions starting at the partition's start address, and asks for the erase
 * status of the span they cover. handleResponse then sets each region's erased flag from a bitmap
 * in the reply. ComparePartitionCommand reads these flags to decide which regions still need a
 * compare.
 */
package com.lorvevel.fota.command.agent;

import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota.command.FlashRegion;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the image into 4 KB regions laid on the partition found by QueryPartitionInfo, then asks
 * the device (0x0433) which blocks of that range are already erased: one bit per block. When all
 * are, the compare and erase stages keyed to CompareErase_stages are skipped.
 */
public class GetEraseStatusCommand extends BaseCommand {

    public GetEraseStatusCommand(FotaManager manager) {
        super(manager);
        tag = "02_GetEraseStatus";
        packetId = 0x0433;
        commandId = 0x5D;
        opcode = Opcode.GetEraseStatus;
    }

    public GetEraseStatusCommand(FotaManager manager, InputStream inputStream) {
        this(manager);
        this.inputStream = inputStream;
    }

    @Override
    public void prepare() {
        // entries is replaced even on the early return, so later stages never see regions from an
        // earlier run.
        entries = new ArrayList<>();
        if (partitions.length == 0 || inputStream == null) {
            return;
        }
        int start = HexUtils.bytesToInt(partitions[0].start);
        byte[] image;
        try {
            image = readAll(inputStream);
        } catch (IOException e) {
            logger.e(e);
            result = FotaResult.EXCEPTION;
            manager.abortStage(this, e.getMessage());
            return;
        }
        // Example: a 10,000-byte image gives regions at offsets 0, 4096 and 8192, the last one
        // holding 1,808 bytes.
        for (int offset = 0; offset < image.length; offset += FlashRegion.SIZE) {
            byte[] block = Arrays.copyOfRange(image, offset, Math.min(image.length, offset + FlashRegion.SIZE));
            entries.add(new FlashRegion(start + offset, block));
        }
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(partitions[0].index);
        payload.write(HexUtils.intToBytes(start), 0, 4);
        // The length is rounded up to whole blocks, so 3 regions ask about 12,288 bytes.
        payload.write(HexUtils.intToBytes(entries.size() * FlashRegion.SIZE), 0, 4);
        enqueue(new Packet((byte) 0x5A, 0x0433, payload.toByteArray()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The stream is closed here even when a read throws.
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        if (status == 0) {
            boolean allErased = true;
            List<FlashRegion> regions = entries;
            for (int i = 0; i < regions.size(); i++) {
                // Region i maps to bit i%8 of byte 16+i/8, lowest bit first; for example, region
                // 10 reads bit 2 of byte 17. Bytes past the end of the reply count as not erased.
                int at = 16 + i / 8;
                regions.get(i).erased = at < data.length && (data[at] & (1 << (i % 8))) != 0;
                allErased &= regions.get(i).erased;
            }
            // With no regions, allErased stays true. A non-zero status leaves every erased flag
            // and the group unchanged.
            if (allErased) {
                stageGroup = StageGroup.CompareErase_stages;
            }
        }
        return toSendState(status);
    }
}
