package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.util.HexUtils;

/**
 * Only the request is relayed; parsing is inherited and matches the inner command 0x0A00.
 */
public class RelayUserDeviceNameStage extends UserDeviceNameStage {
    public RelayUserDeviceNameStage(MmiStageManager manager) {
        super(manager);
        // Outer relay command wrapper
        this.cmdId = 0x0D01;
        this.subCmdId = (short) 0x5D;

        // Inner command configuration
        this.relayCmdId = 0x0A00;
        this.relaySubCmdId = (short) 0x5B;

        // With relay set, the inherited onResponse stores the name under the PARTNER role.
        this.relay = true;
    }

    /**
     * Sends a relayed request to get the user's device name from the partner.
     * It constructs a specific 4-byte internal payload and wraps it for relay.
     */
    @Override
    public void sendRequest() {
        // Construct internal 4-byte payload
        byte[] param1Bytes = HexUtils.shortToBytes(userNameParam); // 0xF203
        byte[] param2Bytes = HexUtils.shortToBytes((short) 0x64); // 0x64

        byte[] internalPayload = new byte[]{
                param1Bytes[0], param1Bytes[1],
                param2Bytes[0], param2Bytes[1]
        };

        // Create the inner packet with internal command/sub-command
        Packet innerPacket = new Packet((byte) 0x5A, 0x0A00, internalPayload);

        // Wrap it in the relay packet wrapper
        Packet relayPacket = wrapForRelay(innerPacket);
        // Stored under stageName so the inherited onResponse can find and update it.
        packetQueue.offer(relayPacket);
        pendingPackets.put(stageName, relayPacket);
    }

}
