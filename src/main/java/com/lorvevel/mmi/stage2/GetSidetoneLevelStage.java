package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

/**
 * Reads the sidetone level with command 0x2C83, using module ID 6 as the sub-command. Bytes 7-8 of
 * the reply must echo 06 00.
 */
public class GetSidetoneLevelStage extends MmiBaseStage {
    final short moduleId;
    
    public GetSidetoneLevelStage(MmiMgr mmiMgr) {
        super(mmiMgr);
        moduleId = 6;
        this.name = "MmiStageGetSidetoneLevel";
        this.commandId = 0x2C83;
        this.responseId = 0x5B; // 91
    }

    
    @Override
    public void buildRequest() {
        // Payload is simply the 2-byte sidetone ID
        byte[] payload = new byte[2];
        payload[0] = (byte) (moduleId & 0xFF); // Low byte 0x06
        payload[1] = (byte) ((moduleId >> 8) & 0xFF); // High byte 0x00

        // Create packet with MSG IDX 0x5A (90)
        Packet reqPacket = new Packet((byte)0x5A, commandId, payload);

        // Add the packet to the queue and track it in the pendingPackets map
        packetQueue.offer(reqPacket);
        pendingPackets.put(name, reqPacket);
    }
    
    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(rawData));
        Packet reqPacket = pendingPackets.get(name);

        // data: [sidetone ID (bytes 7-8)] [level (bytes 9-10, little-endian)]
        if (commandId == this.commandId && rawData.length >= 11 &&
            rawData[7] == (byte) (moduleId & 0xFF) &&
            rawData[8] == (byte) ((moduleId >> 8) & 0xFF)) {
            
            // Only a rawLen of 0 parses the level. Other values mark NotSend but keep success and
            // state.
            if (rawLen == 0) {
                // Request successful, parse the response
                reqPacket.setSendState(SendState.Success);
                success = true;
                // Get the sidetone
                short sideToneLevel = HexUtils.bytePairToShort(rawData[10], rawData[9]);
                callback.notifyShortValue(sideToneLevel);
            } else {
                // Request failed
                reqPacket.setSendState(SendState.NotSend);
            }
        } else {
            // Invalid response
            reqPacket.setSendState(SendState.NotSend);
            success = false;//false means error
            state = -1; // Error
        }
    }
}
