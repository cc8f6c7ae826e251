package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.util.HexUtils;

/**
 * Only the request differs from the parent; responses go through the inherited onResponse, which
 * checks for 0x0A00 and not the outer 0x0D01.
 */
public class RelayDefaultDeviceNameStage extends DefaultDeviceNameStage {
    public RelayDefaultDeviceNameStage(MmiStageManager manager) {
        super(manager);
        // Outer relay command wrapper
        this.cmdId = 0x0D01;
        this.subCmdId = (short) 0x5D;

        // Inner command (0x0A00) and sub-command (0x5B)
        this.relayCmdId = 0x0A00;
        this.relaySubCmdId = (short) 0x5B;

        // With relay set, the inherited onResponse stores the name under the PARTNER role and tags
        // its log lines "Relay".
        this.relay = true;
    }

    /**
     * Sends a relayed request packet to retrieve the default device name from the partner.
     * The payload is hardcoded with a specific 4-byte parameter block.
     */
    @Override
    public void sendRequest() {
        // Construct internal 4-byte payload specific to the default name request
        byte[] param1Bytes = HexUtils.shortToBytes(nameParam);
        byte[] param2Bytes = HexUtils.shortToBytes((short) 0x64);

        byte[] internalPayload = new byte[]{
                param1Bytes[0], param1Bytes[1],
                param2Bytes[0], param2Bytes[1]
        };

        // Create the inner packet with internal command/sub-command
        Packet innerPacket = new Packet((byte) 0x5A, 0x0A00, internalPayload);

        // Wrap it in the relay packet wrapper to send over the relay link
        Packet relayPacket = wrapForRelay(innerPacket);
        // The wrapped packet is stored under stageName, where the inherited onResponse looks it
        // up.
        packetQueue.offer(relayPacket);
        pendingPackets.put(stageName, relayPacket);
    }

}
