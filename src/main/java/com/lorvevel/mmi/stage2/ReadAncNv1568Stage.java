package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

/**
 * MMI Stage to read the ANC NV data with ID 0xE1E0
 */
public class ReadAncNv1568Stage extends MmiBaseStage {
    /**
     * 57824 is 0xE1E0. The (short) cast in buildRequest keeps the same 16 bits.
     */
    protected int nvId = 57824; // 0xE1E0
    protected Role role = Role.AGENT;

    /**
     * Creates a new ReadAncNv1568Stage.
     *
     * @param mmiMgr The MmiMgr instance to use for sending requests
     */
    public ReadAncNv1568Stage(MmiMgr mmiMgr) {
        // Unlike the other stages, commandId and responseId are not assigned here. The packet
        // comes from buildPacket.
        super(mmiMgr);
        this.name = "MmiStageReadAncNv1568";
    }

    @Override
    public void buildRequest() {
        // The payload contains the NV ID 0xE1E0
        byte[] payload = HexUtils.shortToBytes((short) nvId);

        // Build the request packet
        Packet pkt = buildPacket(payload);

        // Enqueue the packet and add to pending packets
        packetQueue.offer(pkt);
        pendingPackets.put(name, pkt);
    }

    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        // Length is read from bytes 6-7
        short length = HexUtils.bytePairToShort(rawData[7], rawData[6]);
        logger.d(name, "resp length: " + length);
        Packet reqPacket = pendingPackets.get(name);
        // Only a length of exactly 12 is accepted. The data starts at offset 8, so rawData must
        // hold at least 20 bytes or arraycopy throws.
        if (length == 12) {
            // Copy the data bytes that follow the length
            byte[] ancData = new byte[length];
            System.arraycopy(rawData, 8, ancData, 0, length);

            // Update state
            success = true;
            state = 0;
            reqPacket.setSendState(SendState.Success);

            // Notify callback
            callback.notifyDataReceived(ancData);
        } else {
            // Invalid response data
            reqPacket.setSendState(SendState.NotSend);
        }
    }
}
