package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

/**
 * MMI Stage to set the share mode.
 */
public class SetShareModeStage extends MmiBaseStage {

    byte shareMode;
    final short moduleId;
    /**
     * Writes the share mode with command 0x0900 for module 12. shareMode is sent unchanged as the
     * third payload byte.
     */
    public SetShareModeStage(MmiMgr mmiMgr, byte shareMode) {
        super(mmiMgr);
        moduleId = 12;
        this.name = "MmiStageSetShareMode";
        this.shareMode = shareMode;
        this.commandId = 0x0900;
        this.responseId = 0x5B;
    }

    @Override
    public void buildRequest() {
        // Build the request packet: 2 bytes module ID followed by the share mode
        byte[] moduleID = HexUtils.shortToBytes((short) 12);
        byte[] payload = new byte[3];
        System.arraycopy(moduleID, 0, payload, 0, 2);
        payload[2] = shareMode;
        
        Packet requestPacket = new Packet((byte) 0x5A,
                commandId, payload);
                
        
        // Queue the request for sending
        packetQueue.offer(requestPacket);
        
        // Store in pending packets map
        pendingPackets.put(name, requestPacket);
    }

    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(rawData));
        // Replies for other commands or modules return without touching the request or the stage
        // state.
        if (commandId != this.commandId)
            return;
        
        short moduleId = HexUtils.bytePairToShort(rawData[7], rawData[6]);
        logger.d(name, "module id = " + moduleId);
        // Check if this response is for our module
        if (moduleId != 12)
            return;
        
        // Handle the response
        Packet requestPacket = pendingPackets.get(name);
        // Byte 8 is the status. On success it is 0, and that 0 is what the callback receives.
        if(rawData[8] != 0){
            logger.d(name, "status= " + HexUtils.byteToHex(rawData[8]));
            requestPacket.setSendState(SendState.Error);
            state = -1; // Error
        } else {
            requestPacket.setSendState(SendState.Success);
            callback.notifySetShareModeStatus(rawData[8]);
        }
    }
}
