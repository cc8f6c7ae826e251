package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;

/**
 * Writes the PEQ path page back to its NV key. When a coefficient key is set (0xF27C plus the
 * group) and the page has no record for it yet, a record for it is added first: a count of one
 * entry, the PEQ module id 0 and the key.
 */
public class TargetSubsetWriteBackCommand extends BaseCommand {
    static final int RECORD_SIZE = 6;

    public TargetSubsetWriteBackCommand(PeqManager mgr) {
        super(mgr);
        this.name = "PeqStageSavePeqPath";
        this.commandId = 0x0A01;
        this.type = 91;
    }

    private byte[] pageWithRecord() {
        byte[] page = dataMgr.getWriteBack();
        if (page == null || page.length < 2) {
            page = new byte[]{0x00, 0x00};
        }
        byte[] key = dataMgr.getCmdAddress();
        if (key[0] == 0 && key[1] == 0) {
            return page;
        }
        int count = HexUtils.bytePairToInt(page[1], page[0]);
        int offset = 2;
        for (int i = 0; i < count && offset + 5 < page.length; i++) {
            if (page[offset + 4] == key[0] && page[offset + 5] == key[1]) {
                return page;
            }
            offset += HexUtils.bytePairToInt(page[offset + 1], page[offset]) * 4 + 2;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] newCount = HexUtils.shortToBytes((short) (count + 1));
        out.write(newCount, 0, 2);
        out.write(page, 2, page.length - 2);
        out.write(new byte[]{0x01, 0x00, 0x00, 0x00, key[0], key[1]}, 0, RECORD_SIZE);
        byte[] updated = out.toByteArray();
        dataMgr.setWriteBack(updated);
        return updated;
    }

    @Override
    protected Packet buildRequest() {
        return buildPacket(dataMgr.getHeader(), pageWithRecord());
    }
}
