package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

/**
 * MMI Stage to set Touch Enable status
 */
public class SetTouchEnableStatusStage extends MmiBaseStage {

    boolean enabled;
    short subCommand = 0x0000;

    /**
     * Creates a new SetTouchEnableStatusStage
     *
     * @param mmiMgr   the MMI manager instance
     * @param enabled true to enable touch, false to disable
     */
    public SetTouchEnableStatusStage(MmiMgr mmiMgr,  boolean enabled) {
        super(mmiMgr);
        this.name = "MmiStageSetTouchEnableStatus";
        this.enabled = enabled;
        // Write counterpart of the 0x2C83 touch read, using sub-command 0x0000. The payload is 00
        // 00 followed by 01 or 00.
        this.commandId = 0x2C82;
        this.responseId = 0x5B; // 91
    }

    @Override
    public void buildRequest() {
        // Byte array: 2 bytes sub-command in little order [low byte first, high byte second], 1 byte enabled
        byte[] payload = new byte[3];
        payload[0] = (byte)(subCommand & 0xFF);
        payload[1] = (byte)((subCommand >> 8) & 0xFF);
        if (enabled) { // for subCommand = 0x0000
            payload[2] = 0x01; // true
        } else {
            payload[2] = 0x00; // false
        }
        // MSG IDX: 0x5A (90)
        Packet reqPacket = new Packet((byte)0x5A, commandId, payload);
        packetQueue.offer(reqPacket);
        pendingPackets.put(name, reqPacket);
    }

    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(rawData));
        Packet reqPacket = pendingPackets.get(name);
        // data: [status (byte 6)] [sub command (bytes 7-8)]
        if (commandId == this.commandId && rawData.length >= 9 &&
            rawData[7] == (byte) (subCommand & 0xFF) &&
            rawData[8] == (byte) ((subCommand >> 8) & 0xFF)) {
            
            // Byte 6 is the status. A nonzero status sets Error and state -1 but leaves success
            // untouched.
            if (rawData[6] != 0) {
                logger.d(name, "status= " + HexUtils.byteToHex(rawData[6]));
                reqPacket.setSendState(SendState.Error);
                state = -1; // Error
            } else {
                reqPacket.setSendState(SendState.Success);
                // This passes the requested enabled flag, as SetInearEnableStatusStage does.
                callback.notifyTouchOnOff((byte) (enabled ? 1 : 0));
            }
        } else {
            // Invalid response
            reqPacket.setSendState(SendState.NotSend);
            // A wrong command, a packet under 9 bytes or another sub-command fails the stage.
            success = false;
            state = -1; // Error
        }
    }
}
