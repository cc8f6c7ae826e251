package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.util.Arrays;

/**
 * This stage is responsible for retrieving the user-configured device name
 * of the device. It sends a request with a specific parameter ID (0xF203)
 * and parses the response to update the {@link MmiStageManager} with the
 * device name.
 *
 */
public class UserDeviceNameStage extends BaseStage {
    //0xF203 indicates the request of fetching the user-configured device name
    protected short userNameParam = (short) 0xF203;
    public UserDeviceNameStage(MmiStageManager manager) {
        super(manager);
        this.cmdId = 0x0A00;
        this.subCmdId = (short) 0x5B;
    }

    /**
     * Sends a request to the device to get the user-configured device name.
     * The request packet includes hardcoded parameters 0xF203 and 0x64.
     * <p>
     * The payload is 4 bytes, with a 2-byte parameter (0xF203) and a 2-byte value (0x0064).
     */
    @Override
    public void sendRequest() {
        // Hardcoded payload parameters
        byte[] param1Bytes = HexUtils.shortToBytes(userNameParam); // 0xF203
        byte[] param2Bytes = HexUtils.shortToBytes((short) 0x64); // 0x64

        byte[] payload = new byte[]{
                param1Bytes[0], param1Bytes[1],
                param2Bytes[0], param2Bytes[1]
        };

        Packet getUserNamePacket = new Packet((byte) 0x5A, 0x0A00, payload);
        packetQueue.offer(getUserNamePacket);
        pendingPackets.put(stageName, getUserNamePacket);
    }

    /**
     * Handles the response packet containing the device name.
     * <p>
     * It parses the response, extracts the device name from the payload, and
     * updates the stage manager based on the relay status.
     *
     */
    @Override
    public void onResponse(int cmdId, byte[] data, byte status, int length) {
        logger.d(stageName, "GetUserDeviceName " + (relay ? "Relay" : "") + " resp packet: " + HexUtils.bytesToHex(data));

        // The response must carry command ID 0x0A00, also when relayed
        if (cmdId != 0x0A00) return;

        // Check if the packet length is valid
        if (data.length < 8) return;

        // Parse the 2-byte length of the device name from the payload
        short nameLength = HexUtils.bytePairToShort(data[7], data[6]);
        logger.d(stageName, "GetUserDeviceName " + (relay ? "Relay" : "") + " resp length: " + nameLength);
        // The length is a signed short, so a field of 0x8000 or more reads as negative and the
        // response is dropped.
        if (nameLength < 0) return;

        Packet getDeviceNamePacket = pendingPackets.get(stageName);
        // copyOfRange below pads with zero bytes when 8 + nameLength exceeds data.length; with 10
        // bytes received and a length of 5, two name bytes are followed by three zeros.
        String deviceName = "";

        // If a valid name length exists, extract the name from the payload
        if (nameLength != 0) {
            // The device name starts at an offset of 8 bytes in the packet
            byte[] nameBytes = Arrays.copyOfRange(data, 8, 8 + nameLength);
            // This String constructor turns malformed UTF-8 sequences into replacement characters
            // rather than throwing.
            try {
                // Prioritize decoding as a standard UTF-8 string
                deviceName = new String(nameBytes, "UTF-8");
            } catch (Exception e) {
                logger.e(e);
                // Fallback to the custom method if UTF-8 decoding fails
                deviceName = HexUtils.bytesToPrintable(nameBytes);
            }
        }

        // Update the stage manager with the retrieved device name
        byte roleId = (relay ? Role.PARTNER : Role.AGENT).getId();
        // The default-name stage passes true as the third argument; this stage passes false.
        listenerMgr.notifyDeviceName(roleId, true, false, deviceName);

        getDeviceNamePacket.setSendState(SendState.Success);
        failCount = 0;
    }
}
