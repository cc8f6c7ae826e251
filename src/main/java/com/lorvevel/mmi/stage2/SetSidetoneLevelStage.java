/*
 * Writes a 16-bit sidetone level for module id 6 with command 0x2C82. buildRequest queues a
 * four-byte payload and stores it in pendingPackets under the stage name. onResponse checks the
 * echoed id in bytes 7-8 and the status in byte 6, then reports the requested level through
 * callback.notifyShortValue.
 */
package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

public class SetSidetoneLevelStage extends MmiBaseStage {
    final short moduleId;
    
    short level;
    public SetSidetoneLevelStage(MmiMgr mmiMgr, short level) {
        super(mmiMgr);
        moduleId = 6;
        this.name = "MmiStageSetSidetoneLevel";
        this.level = level;
        this.commandId = 0x2C82;
        this.responseId = 0x5B; // 91
    }

    @Override
    public void buildRequest() {
        // Byte array: 2 bytes sidetone ID, 2 bytes level in little order
        byte[] payload = new byte[4];
        payload[0] = (byte) (moduleId & 0xFF); // Low byte 0x06
        // The high byte is fixed at 0, and onResponse likewise expects byte 8 to be 0, so only the
        // low byte of moduleId goes on the wire.
        payload[1] = (byte) (0);
        payload[2] = (byte) (level & 0xFF);
        // Example: level 300 (0x012C) gives payload {0x06, 0x00, 0x2C, 0x01}.
        payload[3] = (byte) ((level >> 8) & 0xFF);
        // MSG IDX: 0x5A (90)
        Packet reqPacket = new Packet((byte)0x5A, commandId, payload);
        packetQueue.offer(reqPacket);
        pendingPackets.put(name, reqPacket);
    }

    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(rawData));
        Packet reqPacket = pendingPackets.get(name);

        // data: [status (byte 6)] [sidetone ID (bytes 7-8)]
        if (commandId == this.commandId &&
            rawData.length >= 9 &&
            rawData[7] == (byte) (moduleId & 0xFF) &&
            rawData[8] == (byte) 0) {
            
            // A nonzero status marks Error and sets state to -1 but leaves success unchanged.
            if (rawData[6] != 0) {
                logger.d(name, "status= " + HexUtils.byteToHex(rawData[6]));
                reqPacket.setSendState(SendState.Error);
                state = -1; // Error
            } else {
                reqPacket.setSendState(SendState.Success);
                callback.notifyShortValue(level);
            }
        } else {
            // Invalid response
            reqPacket.setSendState(SendState.NotSend);
            success = false;//false means error
            state = -1; // Error
        }
    }
}
