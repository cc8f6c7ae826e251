package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

/**
 * Reads auto power off state with command 0x2C83 and sub-command 0x0001. Other reads use the same
 * command, so a response is matched on the sub-command echoed in bytes 7-8.
 */
public class GetAutoPowerOffStatusStage extends MmiBaseStage {
    short subCommand = 0x0001;

    public GetAutoPowerOffStatusStage(MmiMgr mmiMgr) {
        super(mmiMgr);
        this.name = "MmiStageGetAutoPowerOffStatus";
        this.commandId = 0x2C83;
        this.responseId = 0x5B; // 91
    }


    @Override
    public void buildRequest() {
        // Byte array: 2 bytes sub-command in order [low byte first, high byte second]
        byte[] payload = new byte[2];
        // Little-endian order
        payload[0] = (byte) (subCommand & 0xFF);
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
        // data: [sub command (bytes 7-8)] [enabled (bytes 9-10)] [timeout (bytes 11-12, little-endian)]
        if (commandId == this.commandId && rawData.length >= 13 && rawData[7] == (byte) (subCommand & 0xFF) && rawData[8] == (byte) ((subCommand >> 8) & 0xFF)) {
            // Enabled is two bytes, low byte first; bytes 01 00 give 1.
            int enabled = (rawData[9] + (rawData[10]<<8));
            // Only the lower 16 bits of the timeout are read; the bytes are masked to avoid sign extension.
            int timeout = (rawData[11] & 0xFF) + (rawData[12] << 8 & 0xFF00);
            // Only a rawLen of 0 reaches the callback. Any other value marks the request NotSend
            // but leaves success and state as they were.
            if (rawLen == 0) {
                reqPacket.setSendState(SendState.Success);
                // Zero means disabled and reports a timeout of 0; otherwise the timeout is included
                if (enabled == 0) {
                    callback.notifyAutoPowerOffStatus((byte) enabled, 0);
                } else {
                    callback.notifyAutoPowerOffStatus((byte) enabled, timeout);
                }
            } else {
                reqPacket.setSendState(SendState.NotSend);
            }
        } else {
            // A different command, a packet under 13 bytes or another sub-command fails the whole
            // stage.
            reqPacket.setSendState(SendState.NotSend);
            success = false;
            state = -1;
        }
    }
}
