/*
 * Turns the valid regions of this device's side into 256-byte page frames, groups them into
 * PageWriteCommand batches and tracks which batches the device acknowledges. prepareCommands fills
 * commandQueue and commandMap through enqueueBatch, so it must run before responses are handled.
 * handleResponse marks map entries completed from the addresses echoed in each response.
 * isAllResponded reports whether every map entry is done. totalCount and programmedCount link
 * preparation and responses only for the progress text.
 */
package com.lorvevel.fota.commit;

import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.protocol.command.fota.data.PageFrame;
import com.lorvevel.protocol.command.fota.data.PageWriteCommand;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.util.ByteChecksum;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.PageUtils;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class ProgramDiffStorage extends FotaStage2 {
    /**
     * Number of queued commands (batches, not pages) after prepareCommands; the denominator of the
     * progress message.
     */
    private int totalCount = 0;
    /**
     * Counts acknowledged batches; reset to zero at the end of prepareCommands.
     */
    private int programmedCount = 0;

    public ProgramDiffStorage(FotaContext context) {
        super(context);
        this.expectedCommandId = 1026;
        this.batchCount = 0;
    }

    @Override
    public void prepareCommands() {
        // Picks the side matching the context: left regions when the context is left, otherwise
        // right.
        HashMap<?, Region> regionList;
        if (this.context.isLeft()) {
            regionList = leftRegions;
        } else {
            regionList = rightRegions;
        }

        LinkedList<PageFrame> pageList = new LinkedList<>();

        // 把所有走完 fota page 的 data 全部做成 page frame，放到 pageList
        for (Region region : regionList.values()) {
            if (!region.valid) {
                continue;
            }

            int startAddress = HexUtils.bytesToInt(region.startAddress);
            // The region end is exclusive; pages step by 256 from startAddress, so a length that
            // isn't a multiple of 256 ends in a short page.
            int endAddress = startAddress + region.length;
            int dataOffset = 0;

            while (startAddress < endAddress) {
                byte[] message = new byte[261];
                Arrays.fill(message, (byte) 0);

                int readSize;
                // Short final page: a 600-byte region gives reads of 256, 256 and 88 bytes.
                if (startAddress + 256 > endAddress) {
                    readSize = endAddress - startAddress;
                } else {
                    readSize = 256;
                }

                byte[] pageData = new byte[256];
                // Filling with 0xFF first means the unread tail of a short page stays 0xFF, not
                // zero.
                Arrays.fill(pageData, (byte) 255);
                System.arraycopy(region.data, dataOffset, pageData, 0, readSize);

                // Empty page should not send
                if (!PageUtils.isEmptyPage(pageData)) {
                    // The checksum is seeded with 0 and covers the whole padded 256-byte page.
                    ByteChecksum checksum = new ByteChecksum((byte) 0);
                    checksum.accumulate(pageData);
                    message[0] = (byte) checksum.getValue();

                    byte[] address = HexUtils.intToBytes(startAddress);
                    System.arraycopy(address, 0, message, 1, 4);
                    System.arraycopy(pageData, 0, message, 5, 256);

                    // Only the checksum, address and page data reach the frame; message holds the
                    // same layout: checksum at 0, address at 1-4, data at 5-260.
                    pageList.add(new PageFrame((byte) message[0], address, pageData));
                }

                startAddress += 256;
                dataOffset += 256;
            }
        }

        // 把 pageList 的 data 全部做成 command，放到 commandQueue
        for (int i = 0; i < pageList.size() && i + batchSize <= pageList.size(); i += batchSize) {
            LinkedList<PageFrame> batch = new LinkedList<>();
            for (int j = 0; j < batchSize; j++) {
                batch.add(pageList.get(i + j));
            }
            this.enqueueBatch(batch);
        }
        // Remainder batch: 10 % 4 = 2, so pages 8 and 9 form a last batch of two.
        if (pageList.size() % batchSize > 0) {
            LinkedList<PageFrame> batch = new LinkedList<>();
            int remains = pageList.size() % batchSize;
            for (int lastIndex = pageList.size() - remains; lastIndex < pageList.size(); lastIndex++) {
                batch.add(pageList.get(lastIndex));
            }
            this.enqueueBatch(batch);
        }
        // Set after all batches are enqueued, so it counts everything in commandQueue at this
        // point.
        totalCount = this.commandQueue.size();
        programmedCount = 0;
    }

    void enqueueBatch(LinkedList<PageFrame> batch) {
        // 放到現有的 page frame 後面
        PageFrame[] frames = new PageFrame[batch.size()];
        frames = batch.toArray(frames);
        // Empty batches are skipped, so frames[0] exists below.
        if (frames.length != 0) {
            // 儲存這個 batch (command) 到 commandMap，等 response
            PageWriteCommand cmd = new PageWriteCommand(this.context.getStorageType(), (byte) frames.length, frames);
            this.commandQueue.offer(cmd);

            // Batches are keyed by the hex of their first page address; a later batch starting at
            // the same address would replace the earlier map entry.
            String key = HexUtils.bytesToHex(frames[0].address);
            this.commandMap.put(key, cmd);

            this.batchCount += 1;
        }
    }

    @Override
    public boolean handleResponse(int commandID, byte[] data, byte status, int length) {
        logger.d("FotaStage_22_TwsProgramDiffFotaStorage", "RACE_STORAGE_PAGE_PROGRAM resp status: " + status);

        // 如果不是 00，表示失敗，立即停止 program
        if (status != 0x00) {
            // Any non-zero status fails the response before the payload is read.
            return false;
        }

        // 記錄成功的 addresses
        int errorMask = data[7];
        // Byte 8 is the page count and 4-byte addresses start at byte 9; a count of 2 reads bytes
        // 9-16 as two addresses.
        int pageCount = data[8];
        byte[] addresses = new byte[4 * pageCount];
        System.arraycopy(data, 9, addresses, 0, addresses.length);

        logger.d("FotaStage_22_TwsProgramDiffFotaStorage", String.format("Current queue size: %d", this.commandQueue.size()));
        for (int i = 0; i < pageCount; i++) {
            byte[] address = new byte[4];
            System.arraycopy(addresses, 4 * i, address, 0, address.length);
            String key = HexUtils.bytesToHex(address);
            // Only addresses equal to a batch's first page address match; other addresses are
            // ignored.
            FotaCommand cmd = commandMap.get(key);
            if (cmd != null) {
                // A batch acknowledged a second time makes the whole response fail.
                if (cmd.isCompleted()) {
                    return false;
                }
                logger.d("FotaStage_22_TwsProgramDiffFotaStorage", "cmd.setIsRespStatusSuccess()");
                cmd.markCompleted();
                programmedCount += 1;
                this.context.notifyProgress(String.format("Programming: %d / %d", programmedCount, totalCount));
            }
        }
        return true;
    }

    @Override
    public boolean isAllResponded() {
        // True only when every batch in commandMap is completed; an empty map gives true.
        for (FotaCommand cmd : commandMap.values()) {
            if (!cmd.isCompleted()) {
                logger.d("FotaStage_22_TwsProgramDiffFotaStorage", "addr is not resp yet: " + HexUtils.bytesToHex(cmd.getAddress()));
                return false;
            }
        }
        logger.d("FotaStage_22_TwsProgramDiffFotaStorage", "all resp collected");
        return true;
    }
}
