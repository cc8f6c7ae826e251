/*
 * Reads the share mode of module 12 with command 0x0901 and passes the mode byte to
 * callback.notifyShareModeState. onResponse returns without any change when the command id or
 * module id differs, so such packets leave the pending request untouched.
 */
package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

public class GetShareModeStage extends MmiBaseStage {

    final short moduleId;
    /**
     * Creates a stage that reads the share mode.
     *
     * @param mmiMgr The MmiMgr instance to use for sending the request
     */
    public GetShareModeStage(MmiMgr mmiMgr) {
        super(mmiMgr);
        moduleId = 12;
        this.name = "MmiStageGetShareMode";
        this.commandId = 0x0901;
        this.responseId = 0x5B;
    }

    @Override
    public void buildRequest() {
        byte[] payload = HexUtils.shortToBytes((short) 12);

        Packet requestPacket = new Packet((byte) 0x5A,
                commandId, payload);

        packetQueue.offer(requestPacket);
        pendingPackets.put(name, requestPacket);
    }

    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(rawData));
        if (commandId != this.commandId)
            return;

        // The module id sits at bytes 6-7, with byte 7 given as the first argument to
        // bytePairToShort.
        short moduleId = HexUtils.bytePairToShort(rawData[7], rawData[6]);
        logger.d(name, "module id = " + moduleId);

        // Check if this response is for our module
        if (moduleId != 12)
            return;

        // Handle the response
        Packet requestPacket = pendingPackets.get(name);
        // Byte 8 is a status: any nonzero value marks the request Error and sets state to -1
        // without calling the callback. Byte 9 is read only when the status is zero.
        if (rawData[8] != 0) {
            logger.d(name, "status= " + HexUtils.byteToHex(rawData[8]));
            requestPacket.setSendState(SendState.Error);
            state = -1; // Error
            return;
        }
        requestPacket.setSendState(SendState.Success);
        byte mode = rawData[9];
        callback.notifyShareModeState(mode);
    }
}
