/*
 * Compares the whole file system image in one request rather than per region. prepare reads the
 * file into memory and sends a single compare packet from the partition start over its full
 * length. handleResponse turns the device's verdict into success or failure without looking up the
 * packet map.
 */
package com.lorvevel.fota.command.agent;

import com.lorvevel.d.model.Opcode;
import com.lorvevel.fota.command.FlashRegion;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Checks the written file system partition as a whole: the device compares its content with the
 * SHA-256 of the file (0x0431); a mismatch fails the stage with ERROR_SHA256.
 */
public class ComparePartitionFsCommand extends ComparePartitionCommand {
    protected File file;

    public ComparePartitionFsCommand(FotaManager manager) {
        super(manager);
        tag = "26_ComparePartitionFS";
        opcode = Opcode.ComparePartition;
    }

    public ComparePartitionFsCommand(FotaManager manager, File file) {
        this(manager);
        this.file = file;
    }

    @Override
    public void prepare() {
        // With no file or no partition, no packet is queued.
        if (file == null || partitions.length == 0) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[FlashRegion.SIZE];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            logger.e(e);
            result = com.lorvevel.d.model.FotaResult.ERROR_SHA256;
            manager.abortStage(this, e.getMessage());
            return;
        }
        byte[] content = out.toByteArray();
        enqueue(comparePacket(HexUtils.bytesToInt(partitions[0].start), content.length, content));
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        // A non-zero status or a reply shorter than 13 bytes counts as a mismatch, the same as a
        // non-zero byte 12.
        boolean same = status == 0 && data.length >= 13 && data[12] == 0;
        if (!same) {
            result = com.lorvevel.d.model.FotaResult.ERROR_SHA256;
        }
        return toSendState(same ? (byte) 0 : (byte) 1);
    }
}
