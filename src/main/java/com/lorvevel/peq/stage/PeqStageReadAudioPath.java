/*
 * Reads up to 1000 bytes from address 0xF233, looks in the returned table for an entry with module
 * id 0 and stores its two header bytes and the whole table in dataMgr. When the data is all zeros
 * or holds no such entry, a header built from 0xF234 is stored instead, so dataMgr gets a header
 * whenever the reply is read without an exception.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeqStageReadAudioPath extends BaseCommand {

    public PeqStageReadAudioPath(PeqManager mgr) {
        super(mgr);
        this.name = "PeqStageReadAudiPath";
        this.commandId = 0x0A00;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        Packet packet = new Packet((byte) 90, this.commandId);
        // Payload is four bytes: the address 0xF233 then the length 1000, each as two bytes from
        // shortToBytes.
        byte[] addressBytesLE = HexUtils.shortToBytes((short) 0xF233);
        byte[] lengthBytesLE = HexUtils.shortToBytes((short) 1000);
        byte[] data = new byte[]{addressBytesLE[0], addressBytesLE[1], lengthBytesLE[0], lengthBytesLE[1]};


        packet.setPayload(data);
        return packet;
    }

    @Override
    protected void handleResponse(int xtype, byte[] packetData, byte status, int rx) {

        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packetData));
        try {
            // The data length sits in bytes 6–7 and the data starts at byte 8; a length past the
            // end of the reply makes arraycopy throw, which the catch logs without finishing.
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
            boolean a2dp = false;
            if (blank == false) {
                // Entry count comes from the first two data bytes; entry i's module id is read at
                // i*4+2 and, on a match, its header from i*4+4.
                int n = HexUtils.bytePairToInt(data[1], data[0]);
                for (int i = 0; i < n; i++) {
                    int offset = i * 4;
                    int moduleId = HexUtils.bytePairToInt(data[offset + 3], data[offset + 2]);
                    offset += 4;
                    if (moduleId == 0) {
                        a2dp = true;
                        byte[] header = new byte[2];
                        header[0] = data[offset];
                        header[1] = data[offset + 1];
                        dataMgr.setHeader(header);
                        dataMgr.setLastResponse(data);
                        break;
                    }
                }
            }

            if (blank || !a2dp) {
                logger.d(name, "no A2DP audio path, use 0xF234");
                // The fallback response is four bytes: two zero bytes then the two header bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] header = HexUtils.shortToBytes((short) 0xF234);
                try {
                    baos.write(new byte[]{});
                    baos.write(new byte[]{(byte) 0x00, (byte) 0x00});
                    baos.write(header);
                } catch (IOException e) {
                    logger.e(e);
                }
                dataMgr.setHeader(header);
                dataMgr.setLastResponse(baos.toByteArray());
            }
            finished = true;
        } catch (Exception e) {
            logger.e(e);
        }
    }


}
