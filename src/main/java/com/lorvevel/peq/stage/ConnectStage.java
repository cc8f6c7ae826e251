package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;

/**
 * Reads the PEQ path page, the NV key the audio path names (see PeqStageReadAudioPath), into the
 * write-back page. A blank page becomes an empty one: a zero record count.
 */
public class ConnectStage extends BaseCommand {

    public ConnectStage(PeqManager mgr) {
        super(mgr);
        this.name = "PeqStageReadPeqPath";
        this.commandId = 0x0A00;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        return buildPacket(dataMgr.getHeader());
    }

    @Override
    protected void handleResponse(int commandID, byte[] packet, byte status, int length) {
        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packet));
        try {
            int size = HexUtils.bytePairToInt(packet[7], packet[6]);
            byte[] data = new byte[size];
            System.arraycopy(packet, 8, data, 0, size);
            boolean blank = true;
            for (byte b : data) {
                if (b != 0) {
                    blank = false;
                    break;
                }
            }
            dataMgr.setWriteBack(blank ? new byte[]{0x00, 0x00} : data);
            finished = true;
        } catch (Exception e) {
            logger.e(e);
        }
    }
}
