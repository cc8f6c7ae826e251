package com.lorvevel.mmi.stage;

import com.lorvevel.frame.Address;
import com.lorvevel.frame.InfoPacket;
import com.lorvevel.mmi.MmiStageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This stage checks for the existence of a partner device.
 * <p>
 * The response is read as a list of two-byte entries; if no entry with a
 * first byte of 0x05 is found, "partner not existing" is logged.
 *
 */
public class PartnerCheckStage extends BaseStage {

    /** Constructs the stage and initializes the command IDs for sending packets. */
    public PartnerCheckStage(MmiStageManager manager) {
        super(manager);
        initCommand();
    }

    /** Initializes the command and sub-command IDs for the request packet. */
    void initCommand() {
        cmdId = 0x0D00;
        subCmdId = (short) 0x5B;
    }

    /**
     * Sends the partner query request to the device.
     */
    @Override
    public void sendRequest() {
        InfoPacket req = new InfoPacket();
        packetQueue.offer(req);
        pendingPackets.put(stageName, req);
    }

    @Override
    public void onResponse(int cmdId, byte[] data, byte status, int statusCode) {
        List<Address> partners = new ArrayList<>();

        // Entries are byte pairs from offset 6. The bound keeps i + 1 in range, so a trailing odd
        // byte is skipped: with 11 bytes, pairs start at 6 and 8 and byte 10 is ignored.
        for (int i = 6; i < data.length - 1; i += 2) {
            Address partnerAddr = new Address();
            partnerAddr.low = data[i];
            partnerAddr.high = data[i + 1];
            partners.add(partnerAddr);
        }

        Address rightSide = null;

        for (Address partner : partners) {
            // The first entry whose low byte is 0x05 is the one taken.
            if (partner.low == 0x05) {
                rightSide = partner;
                break;
            }
        }
        if (rightSide == null) {
            logger.d(stageName, "partner not existing");
        }

        // The stage finishes whether or not a partner entry was found, and neither the command id
        // nor the status is checked.
        finished = true;
        failCount = 0;
    }
}
