/*
 * Sends the given bytes and parses a fixed 26-byte reply into PeqSettings, which is stored in
 * dataMgr and, unless notifyListener is false, passed to the listener. Replies shorter than 26
 * bytes are retried up to a limit; longer ones are ignored without counting.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.peq.data.PeqSettings;
import com.lorvevel.util.HexUtils;
import java.util.Arrays;

public class PeqStageLoadUiExtData extends BaseCommand {

    private byte[] uiData;
    int retryCount = 0;

    /**
     * When false, the listener is never called, neither with parsed settings nor with the null
     * after retries; dataMgr still receives the settings.
     */
    private boolean notifyListener = true;

    public PeqStageLoadUiExtData(PeqManager mgr, byte[] data) {
        super(mgr);
        this.name = "PeqStageLoadUiExtData";
        this.uiData = data;
        this.commandId = 0x0A00;
        this.type = 91;
    }

    public PeqStageLoadUiExtData(PeqManager mgr, byte[] data, boolean notifyListener) {
        super(mgr);
        this.name = "PeqStageLoadUiExtData";
        this.uiData = data;
        this.notifyListener = notifyListener;
        this.commandId = 0x0A00;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        return this.buildPacket(uiData);
    }

    @Override
    protected void handleResponse(int xtype, byte[] packetData, byte status, int rx) {
        try {
            logger.d(name, "rx packet: " + HexUtils.bytesToHex(packetData));

            // An oversized reply returns without finishing or raising retryCount, so the stage
            // keeps waiting.
            if (packetData.length > 26) {
                logger.d(name, "packet length > 26");
                return;
            }

            if (packetData.length < 26) {
                logger.d(name, "packet length < 26");
                retryCount++;
                logger.d(name, "mRetryCount = " + retryCount);

                // On the fourth short reply the stage gives up, sending null settings if
                // notifying.
                if (retryCount > 3) {
                    logger.d(name, "mRetryCount > 3, skip");
                    if (notifyListener) listener.notifySettingsUpdated(null);
                    finished = true;
                }

                return;
            }

            PeqSettings settings = new PeqSettings();

            // Fields follow an 8-byte header: sample rate 8–11, channels 12–15, bands 16–19, flags
            // 20–21, preamp 22–25.
            byte[] sampleRateBytes = Arrays.copyOfRange(packetData, 8, 12);
            byte[] channelBytes = Arrays.copyOfRange(packetData, 12, 16);
            byte[] bandBytes = Arrays.copyOfRange(packetData, 16, 20);
            byte[] flagBytes = Arrays.copyOfRange(packetData, 20, 22);
            byte[] preampBytes = Arrays.copyOfRange(packetData, 22, 26);

            settings.setSampleRate(HexUtils.bytesToInt(sampleRateBytes));
            settings.setChannelCount(HexUtils.bytesToInt(channelBytes));
            settings.setBandCount(HexUtils.bytesToInt(bandBytes));
            // Flag bytes are passed in reversed order, byte 21 first.
            settings.setFlags(HexUtils.bytePairToShort(flagBytes[1], flagBytes[0]));
            // Preamp is stored in hundredths, so a raw 350 becomes 3.5.
            settings.setPreamp(HexUtils.bytesToInt(preampBytes) / 100d);

            if (notifyListener) listener.notifySettingsUpdated(settings);
            dataMgr.setSettings(settings);
            finished = true;
        } catch (Exception e) {
            logger.e(e);
        }
    }

}
