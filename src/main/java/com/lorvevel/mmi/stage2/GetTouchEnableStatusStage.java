/*
 * Reads one device setting selected by sub-command 0x0000 of command 0x2C83 and passes the byte at
 * index 9 of the response to callback.notifyTouchOnOff. The request is queued and stored in
 * pendingPackets under the stage name, and onResponse retrieves it by that name to set its send
 * state.
 */
package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

public class GetTouchEnableStatusStage extends MmiBaseStage {
    short subCommand = 0x0000;

    public GetTouchEnableStatusStage(MmiMgr mmiMgr) {
        super(mmiMgr);
        this.name = "MmiStageGetTouchEnableStatus";
        this.commandId = 0x2C83;
        this.responseId = 0x5B; // 91
    }


    @Override
    public void buildRequest() {
        // Byte array: 2 bytes sub-command in order [low byte first, high byte second]
        byte[] payload = new byte[2];
        // Little-endian order
        payload[0] = (byte) (subCommand & 0xFF);
        // With sub-command 0x0000 both payload bytes are 0x00, and a response is accepted only if
        // its bytes 7-8 are zero too.
        payload[1] = (byte) ((subCommand >> 8) & 0xFF);
        // MSG IDX: 0x5A (90)
        Packet reqPacket = new Packet((byte) 0x5A, commandId, payload);
        packetQueue.offer(reqPacket);
        pendingPackets.put(name, reqPacket);
    }

    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(rawData));
        Packet reqPacket = pendingPackets.get(name);
        // data: [sub command (bytes 7-8)] [touch state (byte 9)]
        if (commandId == this.commandId && rawData.length >= 10 && rawData[7] == (byte) (subCommand & 0xFF) && rawData[8] == (byte) ((subCommand >> 8) & 0xFF)) {
            if (rawLen == 0) {
                reqPacket.setSendState(SendState.Success);
                callback.notifyTouchOnOff(rawData[9]);
            } else {
                reqPacket.setSendState(SendState.NotSend);
            }
        } else {
            // A wrong command, a frame shorter than 10 bytes or a mismatched sub-command clears
            // success and sets state to -1.
            reqPacket.setSendState(SendState.NotSend);
            success = false;
            state = -1;
        }
    }
}
