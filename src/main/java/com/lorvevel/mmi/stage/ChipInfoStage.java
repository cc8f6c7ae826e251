package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.util.Arrays;

/**
 * This stage is responsible for sending a request to the device to retrieve its chip information.
 * <p>
 * Constraint: The response parsing logic assumes a fixed size (20 bytes each) for the two data fields.
 */
public class ChipInfoStage extends BaseStage {

    /** Parameter for the chip info request. */
    protected int infoParam = 0xF500;
    /**
     * Protected so the partner subclass can send the parsed fields to the PARTNER role.
     */
    protected Role infoTarget = Role.AGENT; //which does setChipInfo get applied to
    public ChipInfoStage(MmiStageManager manager) {
        super(manager);
    }

    /**
     * Sends a request to the device to retrieve its chip information.
     *
     */
    @Override
    public void sendRequest() {
        // The cast keeps the 16 bits of 0xF500, although as a short it reads as -2816.
        byte[] paramData = HexUtils.shortToBytes((short) infoParam);
        Packet chipInfoPacket = createPacket(paramData);
        packetQueue.offer(chipInfoPacket);
        pendingPackets.put(stageName, chipInfoPacket);
    }

    /**
     * Handles the response from the device. Parses the payload to extract
     * the two 20-byte fields and updates the manager state.
     *
     */
    @Override
    public void onResponse(int cmdId, byte[] data, byte status, int length) {

        // The two-byte payload length is read from offsets 2 and 3; no command id check is made
        // before it.
        short payloadLength = HexUtils.bytePairToShort(data[3], data[2]);
        logger.d(stageName, "resp length: " + payloadLength);

        // If the total data length is not 0x2C (44 bytes) as expected, exit
        if (payloadLength != 0x2C) return;

        // The fields cover bytes 8 to 27 and 28 to 47, so a full response is 48 bytes; a shorter
        // array yields zero-padded fields from copyOfRange.
        Packet getNodaInfoPacket = pendingPackets.get(stageName);

        // Ensure the payload is long enough to extract both fields
        if (payloadLength > 40) {
            // First field: bytes 8 to 27
            byte[] lowerSNBytes = Arrays.copyOfRange(data, 8, 28);
            // Second field: bytes 28 to 47
            byte[] upperSNBytes = Arrays.copyOfRange(data, 28, 48);

            // Convert bytes to strings
            String lowerSN = HexUtils.bytesToPrintable(lowerSNBytes);
            String upperSN = HexUtils.bytesToPrintable(upperSNBytes);


            // The stage is marked finished before the fields are passed to the manager.
            finished = true;
            failCount = 0;
            getNodaInfoPacket.setSendState(SendState.Success);

            // Store both fields in the manager
            listenerMgr.notifyFwInfo(this.infoTarget, lowerSN, upperSN);
        } else {
            getNodaInfoPacket.setSendState(SendState.NotSend);
        }
    }
}
