/*
 * Builds the same 256-byte page batches as the direct storage stage, but from the other side's
 * regions, and sends each batch wrapped in an ExtendedCommand so it is relayed. prepareCommands
 * splits valid regions into pages, skips empty ones and enqueues batches through enqueueBatch.
 * commandQueue receives the wrappers, while commandMap keeps the inner PageWriteCommand keyed by
 * its first page address. handleResponse marks those inner commands completed from each response's
 * addresses, and isAllResponded checks that every one is done.
 */
package com.lorvevel.fota.commit;

import com.lorvevel.protocol.command.ExtendedCommand;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.protocol.command.fota.data.PageFrame;
import com.lorvevel.protocol.command.fota.data.PageWriteCommand;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.frame.Address;
import com.lorvevel.util.ByteChecksum;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.PageUtils;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class ProgramDiffStorageRelay extends FotaStage2 {
    /**
     * Number of wrapped commands queued by prepareCommands; the denominator of the progress text.
     */
    private int totalCount = 0;
    /**
     * Counts acknowledged batches; reset to zero when commands are prepared.
     */
    private int programmedCount = 0;

    public ProgramDiffStorageRelay(FotaContext context) {
        super(context);
        this.batchCount = 0;
        // The constructor sets distinct expected and relay command ids and types, and turns on
        // isRelay.
        this.expectedCommandId = 3329;
        this.expectedType = 0x5D;
        this.relayCommandId = 1026;
        this.relayType = 0x5B;
        this.isRelay = true;
    }

    @Override
    public void prepareCommands() {
        HashMap<?, Region> regionList;
        // This is the opposite of the direct stage: when the context is left, the right regions
        // are programmed, and the other way round.
        if (this.context.isLeft()) {
            regionList = rightRegions;
        } else {
            regionList = leftRegions;
        }

        LinkedList<PageFrame> pageList = new LinkedList<>();

        // 把所有走完 fota page 的 data 全部做成 page frame，放到 pageList
        for (Region region : regionList.values()) {
            if (!region.valid) {
                continue;
            }

            int startAddress = HexUtils.bytesToInt(region.startAddress);
            // The end is exclusive; a 600-byte region yields pages at offsets 0, 256 and 512, the
            // last reading 88 bytes.
            int endAddress = startAddress + region.length;
            int dataOffset = 0;

            while (startAddress < endAddress) {
                byte[] message = new byte[261];
                Arrays.fill(message, (byte) 0);

                int readSize;
                if (startAddress + 256 > endAddress) {
                    readSize = endAddress - startAddress;
                } else {
                    readSize = 256;
                }

                byte[] pageData = new byte[256];
                // The 0xFF fill keeps the unread tail of a short page at 0xFF.
                Arrays.fill(pageData, (byte) 255);
                System.arraycopy(region.data, dataOffset, pageData, 0, readSize);

                // Empty page should not send
                if (!PageUtils.isEmptyPage(pageData)) {
                    // The checksum, seeded with 0, covers all 256 padded bytes and becomes the
                    // frame's first field.
                    ByteChecksum checksum = new ByteChecksum((byte) 0);
                    checksum.accumulate(pageData);
                    message[0] = (byte) checksum.getValue();

                    byte[] address = HexUtils.intToBytes(startAddress);
                    System.arraycopy(address, 0, message, 1, 4);
                    System.arraycopy(pageData, 0, message, 5, 256);

                    // The frame gets the checksum, address and page data; message mirrors that
                    // layout at offsets 0, 1-4 and 5-260.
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
        // The leftover pages (10 % 4 = 2, pages 8 and 9) form one final shorter batch.
        if (pageList.size() % batchSize > 0) {
            LinkedList<PageFrame> batch = new LinkedList<>();
            int remains = pageList.size() % batchSize;
            for (int lastIndex = pageList.size() - remains; lastIndex < pageList.size(); lastIndex++) {
                batch.add(pageList.get(lastIndex));
            }
            this.enqueueBatch(batch);
        }

        // One entry per batch, each a wrapper, so progress counts batches.
        totalCount = commandQueue.size();
        programmedCount = 0;
    }

    // Wrap the command so that it is relayed
    protected FotaCommand wrapCommand(FotaCommand command) {
        // Relay target with low 0 and high 2; the inner command is passed into the wrapper as it
        // is.
        Address address = new Address();
        address.low = 0;
        address.high = 2;
        return new ExtendedCommand(address, command);
    }

    void enqueueBatch(LinkedList<PageFrame> batch) {
        // 放到現有的 page frame 後面
        PageFrame[] frames = new PageFrame[batch.size()];
        frames = batch.toArray(frames);
        // Empty batches are skipped, so frames[0] exists when the key is built.
        if (frames.length != 0) {
            // 儲存這個 batch (command) 到 commandMap，等 response
            PageWriteCommand cmd = new PageWriteCommand(this.context.getStorageType(), (byte) frames.length, frames);
            // The queue gets the wrapper, but commandMap keeps the inner command, so
            // responses mark the inner command completed.
            this.commandQueue.offer(wrapCommand(cmd));

            // The key is the first page's address in hex; a later batch with the same first
            // address would replace the earlier entry.
            String key = HexUtils.bytesToHex(frames[0].address);
            this.commandMap.put(key, cmd);

            this.batchCount += 1;
        }
    }

    @Override
    public boolean handleResponse(int commandID, byte[] data, byte status, int length) {
        logger.d("FotaStage_22_TwsProgramDiffFotaStorageRelay", "RACE_STORAGE_PAGE_PROGRAM resp status: " + status);

        // 如果不是 00，表示失敗，立即停止 program
        if (status != 0x00) {
            // A non-zero status fails the response before the payload is read.
            return false;
        }

        // 記錄成功的 addresses
        int errorMask = data[7];
        // Byte 8 gives the page count and addresses follow from byte 9, four bytes each; a count
        // of 3 reads bytes 9-20.
        int pageCount = data[8];
        byte[] addresses = new byte[4 * pageCount];
        System.arraycopy(data, 9, addresses, 0, addresses.length);

        logger.d("FotaStage_22_TwsProgramDiffFotaStorageRelay", String.format("Current queue size: %d", this.commandQueue.size()));
        for (int i = 0; i < pageCount; i++) {
            byte[] address = new byte[4];
            System.arraycopy(addresses, 4 * i, address, 0, address.length);
            String key = HexUtils.bytesToHex(address);
            // Lookup hits only when an address equals a batch's first page address; others are
            // ignored.
            FotaCommand cmd = commandMap.get(key);
            if (cmd != null) {
                // A repeated acknowledgement for a completed batch fails the response.
                if (cmd.isCompleted()) {
                    return false;
                }
                logger.d("FotaStage_22_TwsProgramDiffFotaStorageRelay", "cmd.setIsRespStatusSuccess()");
                cmd.markCompleted();
                programmedCount += 1;
                this.context.notifyProgress(String.format("Programming: %d / %d", programmedCount, totalCount));
            }
        }
        return true;
    }

    @Override
    public boolean isAllResponded() {
        // Checks the inner commands stored in commandMap, not the queued wrappers; an empty map
        // gives true.
        for (FotaCommand cmd : commandMap.values()) {
            if (!cmd.isCompleted()) {
                logger.d("FotaStage_22_TwsProgramDiffFotaStorageRelay", "addr is not resp yet: " + HexUtils.bytesToHex(cmd.getAddress()));
                return false;
            }
        }
        logger.d("FotaStage_22_TwsProgramDiffFotaStorageRelay", "all resp collected");
        return true;
    }
}
