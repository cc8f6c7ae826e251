package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.util.Arrays;

/**
 * This stage retrieves the default device name of the device.
 * It is designed to work as part of a sequential MMI process.
 * <p>
 * Key Constraint: The payload structure is hardcoded as [2-byte parameter] + [2-byte value].
 * The parameter is 0xF202 and the value is 0x0064.
 *
 */
public class DefaultDeviceNameStage extends BaseStage {
    /**
     * Protected so the relay subclass builds its request with the same parameter.
     */
    protected short nameParam = (short) 0xF202; // parameter identifying the default device name
    public DefaultDeviceNameStage(MmiStageManager manager) {
        super(manager);
        this.cmdId = 0x0A00;
        this.subCmdId = (short) 0x5B;
    }

    /**
     * Sends a request packet to retrieve the default device name.
     * The payload is hardcoded with a specific 4-byte value.
     */
    @Override
    public void sendRequest() {
        // Hardcoded payload parameters
        byte[] param1Bytes = HexUtils.shortToBytes(nameParam);
        byte[] param2Bytes = HexUtils.shortToBytes((short) 0x64);

        // Four bytes in order: the parameter's two bytes, then the value's two bytes, each as
        // shortToBytes returns them.
        byte[] payload = new byte[]{
                param1Bytes[0], param1Bytes[1],
                param2Bytes[0], param2Bytes[1]
        };

        Packet oldGetDefaultNamePacket = new Packet((byte) 0x5A, 0x0A00, payload);
        packetQueue.offer(oldGetDefaultNamePacket);
        pendingPackets.put(stageName, oldGetDefaultNamePacket);
    }

    /**
     * Handles the response from the device.
     * <p>
     * It validates the response length and command ID, extracts the device name length and data,
     * converts the data to a string, and updates the manager's state accordingly
     * based on the relay mode (agent vs. partner).
     *
     */
    @Override
    public void onResponse(int cmdId, byte[] data, byte status, int length) {
        logger.d(stageName, "GetDefaultDeviceName " + (relay ? "Relay" : "") + " resp packet: " + HexUtils.bytesToHex(data));

        // The response must carry command ID 0x0A00, also when relayed
        if (cmdId != 0x0A00) return;

        // The response packet must contain at least 8 bytes, up to the 2-byte name length field at offset 6
        if (data.length < 8) return;

        // Looked up under stageName, the key sendRequest stored the request under.
        Packet getDeviceNamePacket = pendingPackets.get(stageName);

        // Extract the 2-byte length of the device name payload (starting from byte index 6)
        short nameLength = HexUtils.bytePairToShort(data[7], data[6]);
        logger.d(stageName, "GetDefaultDeviceName " + (relay ? "Relay" : "") + " resp length: " + nameLength);
        // The length is read as a signed short, so a field of 0x8000 or more is negative and the
        // response is dropped.
        if (nameLength < 0) return;

        // A zero length still stores a name, the empty string.
        String deviceName = "";
        // copyOfRange pads with zero bytes when 8 + nameLength exceeds data.length; with 10 bytes
        // received and a length of 5, the name is two received bytes followed by three zeros.
        if (nameLength != 0) {
            // Extract the device name bytes starting at index 8, right after the length field
            byte[] nameBytes = Arrays.copyOfRange(data, 8, 8 + nameLength);
            deviceName = HexUtils.bytesToPrintable(nameBytes);
        }

        // Relayed requests report the partner's name, others the agent's
        byte roleId = (relay ? Role.PARTNER : Role.AGENT).getId();

        // Update the stage manager with the retrieved default device name
        listenerMgr.notifyDeviceName(roleId, true, true, deviceName);

        getDeviceNamePacket.setSendState(SendState.Success);
        failCount = 0;
    }
}
