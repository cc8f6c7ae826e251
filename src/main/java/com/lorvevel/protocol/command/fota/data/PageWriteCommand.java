/*
 * Builds command 0x0402, which batches count pages: the index, the count, then each PageFrame's
 * 261-byte block back to back.
 */
package com.lorvevel.protocol.command.fota.data;

import com.lorvevel.protocol.command.FotaCommand;

public class PageWriteCommand extends FotaCommand {
    private byte index;
    private byte count;
    private PageFrame[] pages;

    public PageWriteCommand(byte index, byte count, PageFrame[] pages) {
        super((byte) 0x5A, 0x0402);
        this.index = index;
        this.count = count;
        this.pages = pages;
        // count is a signed byte, so values above 127 make the size negative and the allocation
        // throws. Two pages give 1+1+522 = 524 bytes.
        byte[] payload = new byte[1 + 1 + 261 * count];

        payload[0] = index;
        payload[1] = count;
        for (int i = 0; i < this.count; i++) {
            System.arraycopy(this.pages[i].toBytes(), 0, payload,
                    1 + 1 + 261 * i, 261);
        }
        super.setPayload(payload);
        // pages[0] is read even when count is 0, so pages must be non-empty. The inherited address
        // is that first page's array.
        setAddress(this.pages[0].address);
    }
}
