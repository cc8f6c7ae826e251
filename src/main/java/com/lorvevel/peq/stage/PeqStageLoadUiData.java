/*
 * Sends the caller-supplied bytes as the request and turns a long enough reply into a PeqProfile
 * for the listener. Short replies are counted and, after more than three, the listener gets null
 * and the stage finishes.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.peq.data.PeqProfile;
import com.lorvevel.util.HexUtils;

public class PeqStageLoadUiData extends BaseCommand {

    private byte[] uiData;
    /**
     * Counts short replies across calls to handleResponse for this stage instance.
     */
    int retryCount = 0;


    public PeqStageLoadUiData(PeqManager mgr, byte[] data) {
        super(mgr);
        this.name = "PeqStageLoadUiData";
        this.uiData = data;
        this.commandId = 0x0A00;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        return this.buildPacket(uiData);
    }

    @Override
    protected void handleResponse(int xtype, byte[] packetData, byte status, int rx) {
        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packetData));
        try {

            if (packetData.length < 21) {
                logger.d(name, "packet.length < 21");
                retryCount++;
                logger.d(name, "mRetryCount = " + retryCount);

                // The fourth short reply ends the stage; the first three return without finishing,
                // leaving the stage waiting for another reply.
                if (retryCount > 3) {
                    logger.d(name, "mRetryCount > 3, skip");
                    listener.notifyProfileUpdated(null);
                    finished = true;
                }

                return;
            }

            // Bytes before offset 8 are dropped, so a 30-byte reply gives a 22-byte profile.
            byte[] data = new byte[packetData.length - 8];
            System.arraycopy(packetData, 8, data, 0, data.length);
            PeqProfile profile = new PeqProfile(data);
            listener.notifyProfileUpdated(profile);
            finished = true;
        } catch (Exception e) {
            logger.e(e);
        }
    }

}
