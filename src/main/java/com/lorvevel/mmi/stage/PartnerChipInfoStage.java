package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

/**
 * Only the request is relayed; the inherited onResponse parses the reply and stores it under
 * infoTarget.
 */
public class PartnerChipInfoStage extends ChipInfoStage {
    public PartnerChipInfoStage(MmiStageManager manager) {
        super(manager);
        // Relay command wrapper IDs
        this.cmdId = 0x0D01;
        this.subCmdId = (short) 0x5D;
        this.relayCmdId = 0x0A00;
        this.relaySubCmdId = (short) 0x5B;
        this.relay = true; // Set relay mode to true
        // Sends the inherited setChipInfo result to the PARTNER role instead of the AGENT role.
        this.infoTarget = Role.PARTNER;
    }

    /**
     * Sends a relayed request to get chip information from the partner device.
     * The payload is hardcoded with a specific 4-byte structure.
     */
    @Override
    public void sendRequest() {
        // Construct the payload specific to the partner's chip info
        byte[] param1Bytes = HexUtils.shortToBytes((short) infoParam);
        // The second request field here is 1000 (0x03E8), not the 0x64 used by the name requests.
        byte[] param2Bytes = HexUtils.shortToBytes((short) 1000);

        byte[] payload = new byte[]{
                param1Bytes[0], param1Bytes[1],
                param2Bytes[0], param2Bytes[1]
        };

        // Create the inner packet with its specific command ID
        Packet innerPacket = new Packet((byte) 0x5A, 0x0A00, payload);

        // Wrap the inner packet in the relay wrapper
        Packet relayPacket = wrapForRelay(innerPacket);
        packetQueue.offer(relayPacket);
        pendingPackets.put(stageName, relayPacket);
    }

}
