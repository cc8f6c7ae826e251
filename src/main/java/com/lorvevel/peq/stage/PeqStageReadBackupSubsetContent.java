/*
 * Reads up to 1000 bytes from address 0xEFA0 and keeps them in dataMgr as the backup. All-zero
 * content is replaced by the command address bytes alone, and in either case the stage then
 * finishes and the listener is told to reset.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeqStageReadBackupSubsetContent extends BaseCommand {

    public PeqStageReadBackupSubsetContent(PeqManager mgr) {
        super(mgr);
        this.name = "PeqStageReadBackupSubsetContent";
        this.commandId = 0x0A00;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        Packet packet = new Packet((byte) 90, this.commandId);
        byte[] addressBytesLE = HexUtils.shortToBytes((short) 0xEFA0);
        byte[] lengthBytesLE = HexUtils.shortToBytes((short) 1000);
        byte[] data = new byte[]{addressBytesLE[0], addressBytesLE[1], lengthBytesLE[0], lengthBytesLE[1]};
        packet.setPayload(data);
        return packet;
    }

    @Override
    protected void handleResponse(int xtype, byte[] packetData, byte status, int rx) {

        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packetData));
        try {
            // As in the audio path read, the length is in bytes 6–7 and data starts at byte 8; an
            // exception here skips both finishing and the reset notice.
            int length = HexUtils.bytePairToInt(packetData[7], packetData[6]);
            byte[] data = new byte[length];
            System.arraycopy(packetData, 8, data, 0, length);

            boolean blank = true;
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0) {
                    blank = false;
                    break;
                }
            }

            if (blank) {
                logger.d(name, "no default peq subset");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // The empty writes add nothing, so the backup equals the command address
                    // bytes.
                    baos.write(new byte[]{});
                    baos.write(new byte[]{});
                    baos.write(dataMgr.getCmdAddress());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dataMgr.setBackup(baos.toByteArray());
            } else {
                dataMgr.setBackup(data);
            }

            // finished is set before notifyReset, so the stage already counts as finished while
            // the listener runs.
            finished = true;
            listener.notifyReset();
        } catch (Exception e) {
            logger.e(e);
        }

    }

}
